/*
 * Confirm listener for SettingActivity's download dialog for Config.SHOWWALLPAPER_PACKAGENAME. It
 * asks the server for a download URL on the click thread, then starts the download with the same
 * fixed id, version and retype as SettingActivity's direct path.
 */
package com.example.livewallpaper;

import android.content.DialogInterface;

import com.example.livewallpaper.download.DownloadManager;

class ShowWallpaperDialogListener implements DialogInterface.OnClickListener{
	final SettingActivity activity;
	ShowWallpaperDialogListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String downloadUrl = PhoneClient
				.doPostStartDownload(activity, 11111,
						Config.mChannelId, Config.mUn, "1.2.7",
						Config.SHOWWALLPAPER_PACKAGENAME, 0, "bz");
		DownloadManager.startDownload(activity, 11111, "秀壁纸",
				Config.SHOWWALLPAPER_PACKAGENAME, "1.2.7",
				downloadUrl, Config.saveApkPath, 0);
	}

}
