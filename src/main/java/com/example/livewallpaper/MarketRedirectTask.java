/*
 * Background task that reports to the server that the user was sent to the market for the
 * resource's package. SettingActivity starts it right after opening the market.
 */
package com.example.livewallpaper;

import com.example.zzb.livewallpaper.model.AppResource;

class MarketRedirectTask implements Runnable {
	final SettingActivity activity;
	final AppResource resource;

	MarketRedirectTask(SettingActivity activity, AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public void run() {
		PhoneClient.doPostGotoMarket(activity, Config.mChannelId,
				Config.mUn, resource.package_name);
	}

}
