/*
 * Dialog click handler that asks the owning SettingSuccessActivity to load the app resource
 * captured at construction. The button index is not checked, so every button wired to this
 * listener triggers the same load.
 */
package com.example.livewallpaper;

import android.content.DialogInterface;

import com.example.zzb.livewallpaper.model.AppResource;

class LoadResourceClickListener implements DialogInterface.OnClickListener
{
	final SettingSuccessActivity activity;
	final AppResource resource;
	
	LoadResourceClickListener(SettingSuccessActivity activity,AppResource resource)
	{
       this.activity=activity;
       this.resource=resource;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.loadAppResouce(resource);
	}
}
