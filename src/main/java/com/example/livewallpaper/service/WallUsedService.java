package com.example.livewallpaper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.livewallpaper.Config;
import com.example.livewallpaper.PhoneClient;

/**
 * Runs while the live wallpaper is in use, and reports that use on its own thread when started.
 */
public class WallUsedService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Config.initConfig(WallUsedService.this);
				PhoneClient.doPostLiveWallpaperUse(WallUsedService.this, Config.mChannelId, Config.mUn,
						Config.packageName);
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}
}
