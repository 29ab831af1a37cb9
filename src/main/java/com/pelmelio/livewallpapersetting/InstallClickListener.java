package com.pelmelio.livewallpapersetting;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

class InstallClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
	
	InstallClickListener(MainActivity mainActivity){
		activity=mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The name must match the apk in assets. A copy failure is shown, nothing is installed,
			// and the screen closes as Cancel does.
			activity.installAssertApkFile("xiubz.apk");
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "安装失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
