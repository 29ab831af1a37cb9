/*
 * Fetches the app list from the server on a background thread. Gson parses it into the owning
 * SettingActivity's shared list fields and title. A message then tells the activity's handler
 * whether fresh data arrived.
 */
package com.example.livewallpaper;

import android.os.Message;

import com.example.zzb.livewallpaper.model.ResourceList;
import com.google.gson.Gson;

class AppListLoader implements Runnable {

	final SettingActivity activity;

	AppListLoader(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This network call blocks, which is why the loader runs on its own thread rather than the
		// main thread.
		String json = PhoneClient.doPostAppList(activity, Config.packageName, 10, 1, 0);

		Message msg = new Message();
		if (json != null) {

			try {
				Gson gson = new Gson();
				ResourceList list = gson.fromJson(json, ResourceList.class);
				activity.recommendData = list.redata;
				activity.liveWallpaperData = list.listdata;
				activity.adData = list.addata;
				activity.title = list.title;
				// The activity's fields are written before sendMessage, so the handler sees the
				// new lists when it reads them.
				msg.arg1 = SettingActivity.HASNET;
			} catch (Exception e) {
				e.printStackTrace();
				msg.arg1 = SettingActivity.NONET;
			}
		} else {
			msg.arg1 = SettingActivity.NONET;
		}
		activity.handle.sendMessage(msg);
	}

}
