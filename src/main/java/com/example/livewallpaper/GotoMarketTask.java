/*
 * Runnable that passes the activity, Config.mChannelId, Config.mUn and the package name of the
 * captured app resource to PhoneClient.doPostGotoMarket on whatever thread runs it.
 */
package com.example.livewallpaper;

import com.example.zzb.livewallpaper.model.AppResource;

class GotoMarketTask implements Runnable
{
	final SettingSuccessActivity activity;
	final AppResource resource;

	GotoMarketTask(SettingSuccessActivity activity, AppResource resource)
	{
		this.activity = activity;
		this.resource=resource;
	}

	@Override
	public void run()
	{
		PhoneClient.doPostGotoMarket(activity,Config.mChannelId, Config.mUn, resource.package_name);
	}
}
