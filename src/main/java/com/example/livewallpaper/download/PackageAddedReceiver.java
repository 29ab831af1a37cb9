package com.example.livewallpaper.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.livewallpaper.Config;
import com.example.livewallpaper.PhoneClient;

/**
 * Reports the install of a downloaded package, and ends the download service once nothing is left
 * to install.
 */
class PackageAddedReceiver extends BroadcastReceiver {

	final testService service;

	PackageAddedReceiver(testService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		for (int i = 0; i < testService.mDownloadInfoList.size(); i++) {
			final DownloadInfo info = testService.mDownloadInfoList.get(i);
			if (info.packageName.equals(packageName)) {
				testService.mDownloadInfoList.remove(i);
				final boolean last = testService.mDownloadInfoList.isEmpty();
				// The report goes out before the service ends, since finish() ends the process.
				new Thread(new Runnable() {
					@Override
					public void run() {
						PhoneClient.doPostInstall(service, info.resourceId, Config.mChannelId, Config.mUn,
								info.mVersion, info.packageName, info.retype, null);
						if (last) {
							service.finish();
						}
					}
				}).start();
				break;
			}
		}
	}
}
