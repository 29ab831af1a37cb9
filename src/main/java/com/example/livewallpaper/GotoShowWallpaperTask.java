/*
 * Background task that reports the jump to Config.SHOWWALLPAPER_PACKAGENAME to the server, then
 * finishes the activity.
 */
package com.example.livewallpaper;

class GotoShowWallpaperTask implements Runnable {

	final SettingActivity activity;

	GotoShowWallpaperTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PhoneClient.doPostGotoShowWallpaper(activity, Config.mChannelId,
				Config.mUn, Config.SHOWWALLPAPER_PACKAGENAME);
		activity.finish();
	}

}
