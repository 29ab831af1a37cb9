/*
 * Runnable that passes the activity, channel id, Config.mUn and Config.packageName to
 * PhoneClient.doPostSetttingSuccessShow.
 */
package com.example.livewallpaper;

class SuccessShowTask implements Runnable
{
	final SettingSuccessActivity activity;
	
	SuccessShowTask(SettingSuccessActivity activity)
	{
       this.activity=activity;
	}
	
	@Override
	public void run()
    {
		PhoneClient.doPostSetttingSuccessShow(activity, Config.mChannelId, Config.mUn, Config.packageName);
    }
}
