/*
 * Dialog button listener that hands its stored resource to SettingActivity.loadAppResouce, which
 * launches, downloads or opens the market. The clicked button index is ignored.
 */
package com.example.livewallpaper;

import android.content.DialogInterface;

import com.example.zzb.livewallpaper.model.AppResource;

class AppResourceDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	final AppResource resource;

	AppResourceDialogListener(SettingActivity activity, AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadAppResouce(resource);
	}

}
