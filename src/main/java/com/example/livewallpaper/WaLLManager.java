/*
 * Static helpers that start or stop WallUsedService through an explicit intent built from any
 * Context. Neither keeps state, so the calls may come in any order.
 */
package com.example.livewallpaper;

import android.content.Context;
import android.content.Intent;

import com.example.livewallpaper.service.WallUsedService;

public class WaLLManager {

	public static void destory(Context context){
		Intent intent = new Intent();
		intent.setClass(context, WallUsedService.class);
		context.stopService(intent);
	}
	
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, WallUsedService.class);
		context.startService(intent);
	}
}
