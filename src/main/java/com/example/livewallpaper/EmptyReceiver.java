/*
 * Broadcast receiver whose onReceive does nothing with any intent it is given.
 */
package com.example.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmptyReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{

	}
}
