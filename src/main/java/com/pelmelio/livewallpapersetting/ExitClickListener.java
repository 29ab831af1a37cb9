/*
 * Dialog button listener that closes the given MainActivity on any click, whatever button index it
 * receives.
 */
package com.pelmelio.livewallpapersetting;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener{

	final MainActivity activity;
	
	ExitClickListener(MainActivity mainActivity){
		activity=mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 activity.finish();
	}
	
}
