/*
 * Screen shown after the wallpaper is applied. It takes its ad list from the static adData, which
 * SettingActivity sets before starting it. It shows the first ad that is not installed, with a
 * checkbox preset from the open_check resource. Pressing OK with the box checked opens or
 * downloads that ad, then reports through SuccessOkTask and finishes. Tapping the ad acts directly
 * or through a dialog.
 */
package com.example.livewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.livewallpaper.download.DownloadManager;
import com.example.livewallpaper.download.ImageLoader;
import com.example.zzb.livewallpaper.model.AppResource;
import com.example.zzb.livewallpaper.util.Utilities;

import java.util.List;

public class SettingSuccessActivity extends Activity implements View.OnClickListener{

	/**
	 * Because this is the same list object SettingActivity holds, clearing it in onDestroy empties
	 * that activity's adData as well.
	 */
	public static List<AppResource> adData;
	private ImageView ad;
	private CheckBox box;
	private Button ok;
	
	
	private void initAd(){
		// A null list means the activity was started without the hand-off; the SuccessShowTask
		// report is then skipped too.
		if(adData == null){
			return;
		}
		// The ad views become visible whenever the list is non-empty, even if every ad is already
		// installed.
		if(adData.size()>0){
			this.show();
		}

		for(int i=0;i<adData.size();i++){
			if(!Utilities.isPackageExists(this, adData.get(i).package_name)){
				// The list index of the chosen ad; onClick treats a missing tag as -1, meaning no
				// ad.
				ad.setTag(i);
				this.loadAdIcon(adData.get(i));
				break;
			}
		}
		new Thread(new SuccessShowTask(this)).start();
	}
	private void loadAdIcon(AppResource resource){
		SettingActivity.CallBack callback = new SettingActivity.CallBack(this.ad);
		ImageLoader loader = new ImageLoader(this,resource.id,
					resource.name,0,Config.saveIconCachePath,resource.adpic, callback);
		new Thread(loader).start();
	}
	/**
	 * Unlike SettingActivity, the type is checked first. A type 2 ad opens the market even when
	 * installed, and other types do nothing.
	 */
	final void loadAppResouce(AppResource resource) {
		 if (resource.type == 1) {
			if (Utilities.isPackageExists(this,
					resource.package_name)) {
				Utilities.startActivity(this, resource.package_name);
				finish();
			} else {
				String downloadUrl = PhoneClient.doPostStartDownload(this,
						resource.id, Config.mChannelId,
						Config.mUn, resource.version,
						resource.package_name,resource.retype, null);
				
				DownloadManager.startDownload(this,
						resource.id, resource.name,
						resource.package_name,
						resource.version, downloadUrl,
						Config.saveApkPath,resource.retype);
			}
		} else if (resource.type == 2) {
			Utilities.goToMarket(this, resource);
			new Thread(new GotoMarketTask(this, resource)).start();
			}
		}
	private void show(){
		ad.setVisibility(View.VISIBLE);
		box.setVisibility(View.VISIBLE);
	}
	private void showDialog(AppResource resource) {
		Utilities.showDownloadDialog(this, resource,
				new LoadResourceClickListener(this, resource));
	}

	@Override
	public void onClick(View v) {
		int tag = -1;
		if(this.ad.getTag()!=null){
			tag = (Integer) this.ad.getTag();
		}
		int id = v.getId();
		if(id == R.id.ok){
			if(this.box.isChecked()){
				if(tag!=-1&&adData!=null){
					loadAppResouce(adData.get(tag));
				}
			}
			// Runs on every OK press, whether or not the ad was opened.
			new Thread(new SuccessOkTask(this)).start();
			finish();
		}else if(id == R.id.ad){
			if(tag!=-1&&adData!=null){
				AppResource resource = adData.get(tag);
				if(Boolean.parseBoolean(getString(R.string.open_direct_downloads))){
					loadAppResouce(resource);
				}else{
					showDialog(resource);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting_success_layout);

		ad = (ImageView) this.findViewById(R.id.ad);
		box = (CheckBox) this.findViewById(R.id.checkBox1);
		ok = (Button) this.findViewById(R.id.ok);

		ad.setOnClickListener(this);
		ok.setOnClickListener(this);
		
		// Anything other than "true" (case-insensitive) leaves the box unchecked.
		boolean checked = Boolean.parseBoolean(getString(R.string.open_check));
		box.setChecked(checked);
		this.initAd();

	}

	@Override
	protected void onDestroy() {
		if(adData!=null){
			adData.clear();
		}
		super.onDestroy();
	}

}
