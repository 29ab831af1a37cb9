/*
 * Starts a download by putting the resource id, name, package name, URL, target directory, version
 * and retype into extras of an intent addressed to testService, then starting that service with
 * the given context.
 */
package com.example.livewallpaper.download;

import android.content.Context;
import android.content.Intent;

public class DownloadManager
{
	
   public static void startDownload(Context context,int resourceId,String resourceName,String packageName,String version,String downloadUrl,String downPath,int retype)
   {
	   Intent intent=new Intent(context,testService.class);
	   intent.putExtra("resourceId",resourceId);
	   intent.putExtra("resourceName",resourceName);
	   intent.putExtra("packageName", packageName);
	   intent.putExtra("downloadUrl",downloadUrl);
	   intent.putExtra("downPath",downPath);
	   intent.putExtra("version",version);
	   intent.putExtra("retype", retype);
	   context.startService(intent);
   }
	
}
