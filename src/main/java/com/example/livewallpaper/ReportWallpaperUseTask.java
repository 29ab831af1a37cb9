/*
 * Background task that reports to the server that this package's live wallpaper was used, started
 * from the use button.
 */
package com.example.livewallpaper;

class ReportWallpaperUseTask implements Runnable {
	final SettingActivity activity;

	ReportWallpaperUseTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PhoneClient.doPostLiveWallpaperUse(activity, Config.mChannelId,
				Config.mUn, Config.packageName);
	}
}
