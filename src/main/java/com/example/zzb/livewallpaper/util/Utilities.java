package com.example.zzb.livewallpaper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.example.livewallpaper.R;
import com.example.zzb.livewallpaper.model.AppResource;

import java.io.File;
import java.util.UUID;

public class Utilities {

	/**
	 * The phone's IMEI, or null where the platform does not give it.
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * An id made once on first use and kept in the preferences, so it is the same on every start.
	 */
	public static String getUniqueID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String id = preferences.getString("unique_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("unique_id", id).commit();
		}
		return id;
	}

	public static boolean isPackageExists(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Launches the package's launcher activity.
	 */
	public static void startActivity(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the market page of the resource's package.
	 */
	public static void goToMarket(Context context, AppResource resource) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + resource.package_name));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the system's live wallpaper picker on the given service; a platform that can't take a
	 * component gets the live wallpaper chooser.
	 */
	public static void setLiveWallpaper(Activity activity, String packageName, String className, String appName) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
		} else {
			intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		activity.startActivity(intent);
	}

	/**
	 * A share chooser for the text, with the picture when a path is given.
	 */
	public static void shareMsg(Activity activity, String chooserTitle, String subject, String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (TextUtils.isEmpty(imagePath)) {
			intent.setType("text/plain");
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/**
	 * Asks before downloading the resource; the confirm button calls the listener.
	 */
	public static void showDownloadDialog(Activity activity, AppResource resource, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.download_dialog_title)
				.setMessage(activity.getString(R.string.download_dialog_message1) + resource.name
						+ activity.getString(R.string.download_dialog_message2))
				.setPositiveButton(R.string.confirm, listener)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Opens the package installer on the apk file.
	 */
	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
