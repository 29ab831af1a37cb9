/*
 * Runnable that passes the activity, channel id, Config.mUn and Config.packageName to
 * PhoneClient.doPostSetttingSuccessOk.
 */
package com.example.livewallpaper;

class SuccessOkTask implements Runnable
{
	final SettingSuccessActivity activity;
	
	SuccessOkTask(SettingSuccessActivity activity)
	{
       this.activity=activity;
	}
	
	@Override
	public void run()
    {
		PhoneClient.doPostSetttingSuccessOk(activity, Config.mChannelId, Config.mUn, Config.packageName);
    }
}
