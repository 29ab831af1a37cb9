/*
 * Handler that reacts to network-status messages from SettingActivity: HASNET calls the activity's
 * show and then saveDatabase, while NONET does nothing.
 */
package com.example.livewallpaper;

import android.os.Handler;
import android.os.Message;

class NetworkHandler extends Handler
{
	final SettingActivity activity;
	
	NetworkHandler(SettingActivity activity)
	{
       this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Only arg1 is read; the message's what and obj are not looked at.
		int info = msg.arg1;
		if (info == SettingActivity.NONET)
		{
			// 没网络
		} else if (info == SettingActivity.HASNET)
		{
			// 有网络
			activity.show();
			activity.saveDatabase();
		}
	}
}
