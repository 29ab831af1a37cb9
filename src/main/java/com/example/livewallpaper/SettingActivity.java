/*
 * Main screen. It reads optional string resources that name the wallpaper class, the settings
 * class, the app name and the share text. It shows cached lists from the local database at once,
 * while AppListLoader fetches fresh lists for NetworkHandler. The three public lists are shared
 * state: loadDatabase and the loader write them, and show() and the click handlers read them.
 * After the use button is tapped, onResume detects that this package's live wallpaper is active
 * and moves on to SettingSuccessActivity.
 */
package com.example.livewallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.livewallpaper.data.DataHelper;
import com.example.livewallpaper.download.DownloadManager;
import com.example.livewallpaper.download.ImageLoader;
import com.example.zzb.livewallpaper.model.AppResource;
import com.example.zzb.livewallpaper.util.Utilities;
import com.example.zzb.livewallpaper.view.ThemePreviewAdapter;
import com.example.zzb.livewallpaper.view.ThemeScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Items per grid page when loadLiveWallpaperDataScroll works out the page count.
	 */
	private final int OTHER_COUNT = 4;

	public final static String APP_NAME_TAG = "app_name";
	public final static String USE_CLASS_NAME = "use_class_name";
	public final static String SET_CLASS_NAME = "set_class_name";
	public final static String SHARE_URL_TAG = "share_url";

	private ImageView icon;
	private TextView titleView;
	private TextView useWallpaperView;
	private TextView settingView;
	private TextView shareView;
	/**
	 * Written by AppListLoader from the server response.
	 */
	public String title;
	private View appLayout;
	private View appInfoLayout;
	private ImageView appIcon;
	private TextView appInfoView;
	private ThemeScrollLayout appScrollView;
	private View appScrollLayout;

	/**
	 * Filled from database rows by retype (0 wallpapers, 1 recommended, 2 ads) in loadDatabase, or
	 * from the server by AppListLoader.
	 */
	public List<AppResource> liveWallpaperData;
	public List<AppResource> recommendData;
	public List<AppResource> adData;
	/**
	 * Values AppListLoader puts in Message.arg1 to report the fetch result.
	 */
	static int NONET = 0;
	static int HASNET = 1;

	/**
	 * Created in onCreate before loadData starts the loader thread that posts to it.
	 */
	Handler handle;
	private ImageView showwallpaperView;

	private String useClassName;
	private String setClassName;
	private String appName;
	private String shareUrl;
	private PackageAddedReceiver mInstallReceiver;

	/**
	 * Set to 1 by the use button and reset in onResume, so the success screen opens only when the
	 * user returns after tapping it.
	 */
	private int state = 0;// 壁纸使用中测标记

	/**
	 * The placeholder resource carries only a name for the dialog text. Confirming it runs
	 * ShowWallpaperDialogListener, which does the actual download.
	 */
	private void downloadShowWallpaper() {
		AppResource resource = new AppResource();
		resource.name = "秀壁纸";
		Utilities.showDownloadDialog(this, resource,
				new ShowWallpaperDialogListener(this));
	}

	private void hideAppLayout() {
		appIcon.setVisibility(View.INVISIBLE);
		appInfoView.setVisibility(View.INVISIBLE);
		appInfoLayout.setEnabled(false);
	}

	/**
	 * Must run after onCreate has read appName and setClassName, because both are used here.
	 */
	private void initView() {
		icon = (ImageView) this.findViewById(R.id.icon);
		titleView = (TextView) this.findViewById(R.id.title);
		useWallpaperView = (TextView) this.findViewById(R.id.ues_wallpaper);
		settingView = (TextView) this.findViewById(R.id.setting);
		shareView = (TextView) this.findViewById(R.id.share);
		appLayout = findViewById(R.id.app_layout);
		appInfoLayout = findViewById(R.id.app_info_layout);
		appIcon = (ImageView) this.findViewById(R.id.app_icon);
		appInfoView = (TextView) findViewById(R.id.app_info);
		appScrollLayout = findViewById(R.id.scroll_app_layout);
		appScrollView = (ThemeScrollLayout) findViewById(R.id.app_scroll);
		showwallpaperView = (ImageView) findViewById(R.id.showwallpaper);

		useWallpaperView.setOnClickListener(this);
		settingView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		appInfoLayout.setOnClickListener(this);
		showwallpaperView.setOnClickListener(this);

		titleView.setText(appName);

		// With no settings class name, or only whitespace, the settings button is removed from the
		// layout.
		if (setClassName == null || TextUtils.isEmpty(setClassName.trim())) {
			settingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first ad whose package is not installed gets its picture loaded; the loop stops
	 * there.
	 */
	private void loadAd() {
		for (int i = 0; i < adData.size(); ++i) {
			if (!Utilities.isPackageExists(this, adData.get(i).package_name)) {
				ImageLoader loader = new ImageLoader(this, adData.get(i).id,
						adData.get(i).name, 0, Config.saveIconCachePath,
						adData.get(i).adpic, null);
				new Thread(loader).start();
				break;
			}
		}
	}

	/**
	 * An installed package is launched and this screen finishes. Otherwise type 1 fetches a
	 * download URL from the server and starts the download, type 2 opens the market and reports
	 * it, and any other type does nothing. The URL request runs on the calling thread, which is
	 * the main thread when a click calls this method.
	 */
	final void loadAppResouce(AppResource resource) {
		if (Utilities.isPackageExists(this, resource.package_name)) {
			Utilities.startActivity(this, resource.package_name);
			finish();
		} else if (resource.type == 1) {
			String downloadUrl = PhoneClient.doPostStartDownload(this,
					resource.id, Config.mChannelId, Config.mUn,
					resource.version, resource.package_name, resource.retype,
					null);
			DownloadManager.startDownload(this, resource.id, resource.name,
					resource.package_name, resource.version, downloadUrl,
					Config.saveApkPath, resource.retype);
		} else if (resource.type == 2) {
			Utilities.goToMarket(this, resource);
			new Thread(new MarketRedirectTask(this, resource)).start();
		}
	}

	/**
	 * Returns at once; the result arrives later through handle.
	 */
	private void loadData() {
		Thread loadApplistTask = new Thread(new AppListLoader(this));
		loadApplistTask.start();
	}

	/**
	 * Each call replaces the three list objects with new ones, so references taken earlier keep
	 * the old contents. Rows with a retype other than 0, 1 or 2 are dropped.
	 */
	private void loadDatabase() {
		recommendData = new ArrayList<AppResource>();
		liveWallpaperData = new ArrayList<AppResource>();
		adData = new ArrayList<AppResource>();
		DataHelper helper = DataHelper.getInstance(this);
		List<AppResource> data = helper.query(null, null, null, null);
		for (int i = 0; i < data.size(); ++i) {
			AppResource resource = data.get(i);
			if (resource.retype == 0) {
				liveWallpaperData.add(resource);
			} else if (resource.retype == 1) {
				recommendData.add(resource);
			} else if (resource.retype == 2) {
				adData.add(resource);
			}
		}
	}

	/**
	 * Ceiling division. With 9 items, 9 % 4 = 1 gives 9/4 + 1 = 3 pages. With 8 items it gives 2
	 * pages, and with 0 items no page is added.
	 */
	final void loadLiveWallpaperDataScroll() {
		int pageCount = liveWallpaperData.size() % OTHER_COUNT == 0 ? liveWallpaperData
				.size()
				/ OTHER_COUNT
				: liveWallpaperData.size() / OTHER_COUNT + 1;
		// Clears old pages first so that reloading after new data does not append a second set.
		appScrollView.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			GridView gridview = new GridView(this);
			gridview.setSelector(R.color.transparence);
			// Each page's adapter gets the whole list plus its page index i.
			gridview.setAdapter(new ThemePreviewAdapter(this,
					this.liveWallpaperData, i));
			gridview.setVerticalSpacing(0);
			gridview.setVerticalFadingEdgeEnabled(false);
			gridview.setHorizontalSpacing(0);
			gridview.setHorizontalFadingEdgeEnabled(false);
			gridview.setNumColumns(4);
			gridview.setOnItemClickListener(listener);
			appScrollView.addView(gridview);
		}
		appScrollView.requestLayout();
		appScrollView.postInvalidate();
	}

	/**
	 * Shows the first recommended app that is not installed, loading its icon into appIcon through
	 * CallBack. When every recommended app is installed, or the list is empty, the icon and text
	 * are hidden.
	 */
	final void loadRecommendApp() {
		boolean hasApp = false;
		AppResource resource = null;
		for (int i = 0; i < recommendData.size(); ++i) {
			resource = recommendData.get(i);
			if (!Utilities.isPackageExists(this, resource.package_name)) {
				hasApp = true;
				// The list index is kept as the view's tag; onClick reads it back to find the
				// resource.
				this.appInfoLayout.setTag(i);
				CallBack call = new CallBack(appIcon);
				ImageLoader loader = new ImageLoader(this,
						this.recommendData.get(i).id,
						this.recommendData.get(i).name, 0,
						Config.saveIconCachePath,
						this.recommendData.get(i).iconurl, call);
				new Thread(loader).start();
				break;
			}
		}
		if (hasApp) {
			appLayout.setVisibility(View.VISIBLE);
			appInfoView.setVisibility(View.VISIBLE);
			// Only reached when hasApp is true, so resource is the app chosen in the loop.
			appInfoView.setText(resource.name);
		} else {
			this.appIcon.setVisibility(View.INVISIBLE);
			this.appInfoView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rebuilds a launcher intent for the package's launch component with the extra "switch" = 1.
	 * The report thread then finishes this activity. Nothing happens if the package has no launch
	 * intent.
	 */
	private void openShowWallpaper() {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
				Config.SHOWWALLPAPER_PACKAGENAME);
		// 检测到秀壁纸
		if (launchIntent != null) {
			Intent intent = new Intent();
			ComponentName componentName = new ComponentName(launchIntent
					.getComponent().getPackageName(), launchIntent.getComponent()
					.getClassName());
			intent.setComponent(componentName);
			intent.putExtra("switch", 1);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(intent);

			new Thread(new GotoShowWallpaperTask(this)).start();
		}
	}

	/**
	 * Created in a field initializer, so it exists before onCreate builds any grid page; every
	 * page shares it.
	 */
	public AdapterView.OnItemClickListener listener = new ThemeItemClickListener(this);

	/**
	 * Deletes every stored row before re-adding all three lists, so rows are not duplicated across
	 * saves.
	 */
	final void saveDatabase() {
		DataHelper.getInstance(this).delete(null, null);
		for (int i = 0; i < liveWallpaperData.size(); ++i) {
			DataHelper.getInstance(this).add(liveWallpaperData.get(i));
		}
		for (int i = 0; i < recommendData.size(); ++i) {
			DataHelper.getInstance(this).add(recommendData.get(i));
		}
		for (int i = 0; i < adData.size(); ++i) {
			DataHelper.getInstance(this).add(adData.get(i));
		}
	}

	/**
	 * Sorting comes before building the pages, so installed wallpapers land on the last pages.
	 */
	final void show() {
		if (recommendData.size() > 0) {
			this.showAppLayout();
		}
		loadRecommendApp();
		loadAd();
		sortLiveWallpaperDataScroll();
		loadLiveWallpaperDataScroll();
	}

	private void showAppLayout() {
		this.appIcon.setVisibility(View.VISIBLE);
		appLayout.setVisibility(View.VISIBLE);
		appScrollLayout.setVisibility(View.VISIBLE);
	}

	private void showDialog(AppResource resource) {
		Utilities.showDownloadDialog(this, resource,
				new AppResourceDialogListener(this, resource));
	}

	// Moves wallpapers that are already installed to the end of the list
	private void sortLiveWallpaperDataScroll() {
		List<AppResource> delResource = new ArrayList<AppResource>();
		for (int i = 0; i < liveWallpaperData.size(); i++) {
			AppResource resource = liveWallpaperData.get(i);
			if (Utilities.isPackageExists(this, resource.package_name)) {
				delResource.add(resource);
			}
		}
		// Removal happens in a second pass so that the first loop's indices stay valid. Relative
		// order is kept: [A, B, C] with A installed becomes [B, C, A].
		for (int i = 0; i < delResource.size(); i++) {
			liveWallpaperData.remove(delResource.get(i));
			liveWallpaperData.add(delResource.get(i));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ues_wallpaper) {
			// Set before the system wallpaper picker opens, so onResume recognizes the return.
			state = 1;
			Utilities.setLiveWallpaper(this, Config.packageName, useClassName,
					appName);
			new Thread(new ReportWallpaperUseTask(this)).start();
		} else if (id == R.id.setting) {
			Intent intent = new Intent();
			try {
				// Static hand-off. SettingSuccessActivity reads adData in its own onCreate, so it
				// must be set before the start.
				SettingSuccessActivity.adData = adData;
				// The target class comes from the app_settings_class_name resource; a missing
				// class only prints the stack trace.
				intent.setClass(SettingActivity.this,
						Class.forName(setClassName));
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (id == R.id.share) {
			Utilities.shareMsg(SettingActivity.this, "选择分享方式：", appName,
					shareUrl, null);
		} else if (id == R.id.app_info_layout) {
			// The tag is present only when loadRecommendApp found an uninstalled app.
			if (v.getTag() != null) {
				int tag = (Integer) v.getTag();
				AppResource resource = recommendData.get(tag);

				// The open_direct_downloads resource string decides between acting at once and
				// asking first in a dialog; anything but "true" shows the dialog.
				if (Boolean.parseBoolean(getString(R.string.open_direct_downloads))) {
					loadAppResouce(resource);
				} else {
					showDialog(resource);
				}
			}
		} else if (id == R.id.showwallpaper) {
			if (Utilities.isPackageExists(this,
					Config.SHOWWALLPAPER_PACKAGENAME)) {
				openShowWallpaper();
			} else {
				if (Boolean.parseBoolean(getString(R.string.open_direct_downloads))) {
					// Uses the same fixed id, version and retype values as
					// ShowWallpaperDialogListener, so both paths request the same download.
					String downloadUrl = PhoneClient.doPostStartDownload(this,
							11111, Config.mChannelId, Config.mUn,
							"1.2.7",
							Config.SHOWWALLPAPER_PACKAGENAME, 0, "bz");
					
					DownloadManager
							.startDownload(this, 11111, "秀壁纸",
									Config.SHOWWALLPAPER_PACKAGENAME,
									"1.2.7",
									downloadUrl, Config.saveApkPath, 0);
				} else {
					downloadShowWallpaper();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting_layout);

		Resources resources = this.getResources();
		String packageName = this.getPackageName();
		// getIdentifier returns 0 when the resource is absent, so each of these fields stays null
		// in that case.
		int id = resources.getIdentifier("wallpaper_class_name", "string",
				packageName);
		if (id != 0) {
			useClassName = resources.getString(id);
		}

		id = resources.getIdentifier("app_settings_class_name", "string",
				packageName);
		if (id != 0) {
			setClassName = resources.getString(id);
		}

		id = resources.getIdentifier("app_name", "string", packageName);
		if (id != 0) {
			appName = resources.getString(id);
		}

		id = resources.getIdentifier("share_info", "string", packageName);
		if (id != 0) {
			shareUrl = resources.getString(id);
		}
		// Config must be initialized before loadData, because the loader reads Config.packageName.
		Config.initConfig(this);
		handle = new NetworkHandler(this);
		initView();

		// The icon_name string holds a drawable name, which is resolved a second time to a
		// drawable id.
		id = resources.getIdentifier("icon_name", "string", packageName);
		if (id != 0) {
			String name = resources.getString(id);
			if (name != null) {
				id = resources.getIdentifier(name, "drawable", packageName);
				if (id != 0) {
					icon.setBackgroundResource(id);
				}
			}
		}

		this.loadData();

		IntentFilter appInstallfilter = new IntentFilter();
		appInstallfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		appInstallfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry package: data URIs, so the filter must
		// declare this scheme to match them.
		appInstallfilter.addDataScheme("package");
		mInstallReceiver = new PackageAddedReceiver(this);
		this.registerReceiver(mInstallReceiver, appInstallfilter);

		// The cached data is shown at once, while the network result from loadData arrives later
		// through the handler.
		this.loadDatabase();
		this.show();
	}

	@Override
	protected void onDestroy() {
		// adData is not cleared here; SettingSuccessActivity.adData may be the same list object,
		// and that activity clears it.
		if (recommendData != null) {
			recommendData.clear();
		}
		if (liveWallpaperData != null) {
			liveWallpaperData.clear();
		}
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(mInstallReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WallpaperManager wpm = WallpaperManager.getInstance(this);
		// Null when the current wallpaper is not a live wallpaper, and then nothing happens.
		WallpaperInfo info = wpm.getWallpaperInfo();
		if (info != null) {
			String wallpaperPackage = info.getPackageName();
			if (wallpaperPackage.equals(this.getPackageName()) && state == 1) {
				state = 0;
				SettingSuccessActivity.adData = adData;
				startActivity(new Intent(SettingActivity.this,
						SettingSuccessActivity.class));
				SettingActivity.this.finish();
			}
		}
	}

	/**
	 * Image callback, shared with SettingSuccessActivity, that clears the view's background colour
	 * and shows the loaded bitmap. It always returns null.
	 */
	public static class CallBack implements ImageLoader.ImageCallback {

		private ImageView image;

		public CallBack(ImageView image) {
			this.image = image;
		}

		@Override
		public Bitmap imageLoaded(int tag, Bitmap bitmap) {
			image.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			image.setImageBitmap(bitmap);
			return null;
		}
	}
	
}
