/*
 * Receiver that, when a package is installed, looks for its name in the activity's recommended
 * list and its live-wallpaper list. A match in the recommended list reloads the recommended apps.
 * A match in the wallpaper list moves that entry to the end of the list and calls
 * loadLiveWallpaperDataScroll. Null lists are skipped.
 */
package com.example.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.zzb.livewallpaper.model.AppResource;

class PackageAddedReceiver extends BroadcastReceiver
{
	final SettingActivity activity;
	
	PackageAddedReceiver(SettingActivity activity)
	{
       this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
		{
			// For a package URI such as package:com.foo.bar, the scheme-specific part is the bare
			// package name.
			String nPackageName = intent.getData().getSchemeSpecificPart();
			if (activity.recommendData != null)
			{
				for (int i = 0; i < activity.recommendData.size(); i++)
				{
					if (activity.recommendData.get(i).package_name.equals(nPackageName))
					{
						activity.loadRecommendApp();
						break;
					}
				}
			}
			if (activity.liveWallpaperData != null)
			{
				for (int i = 0; i < activity.liveWallpaperData.size(); i++)
				{
					if (activity.liveWallpaperData.get(i).package_name.equals(nPackageName))
					{
						// Removing then appending moves the match to the end; the break right
						// after stops the index loop from walking the shifted list and limits the
						// move to the first match.
						AppResource app = activity.liveWallpaperData.remove(i);
						activity.liveWallpaperData.add(app);
						activity.loadLiveWallpaperDataScroll();
						break;
					}
				}
			}
		}
	}
}
