package com.pelmelio.livewallpapersetting;

import android.content.DialogInterface;

import java.io.IOException;

class InstallClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
	
	InstallClickListener(MainActivity mainActivity){
		activity=mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The name must match the apk in assets. A copy failure is only logged, and nothing is
			// installed.
			activity.installAssertApkFile("xiubz.apk");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
