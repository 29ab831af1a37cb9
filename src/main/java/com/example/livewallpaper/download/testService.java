/*
 * Started service that handles one app-download request per start intent: it either installs an
 * APK that is already on disk or starts a background download. onStartCommand builds a
 * DownloadInfo from the intent extras and looks for the file at downPath plus the name. If the
 * file is absent, it checks connectivity through LauncherHttpService and then runs a Download on a
 * new thread, with a NotifyDownloadListener attached. Two static lists are shared across the
 * process: the in-progress list, checked by URL to refuse duplicates, and the install list, which
 * this method appends to.
 */
package com.example.livewallpaper.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.example.livewallpaper.R;
import com.example.zzb.livewallpaper.https.LauncherHttpService;
import com.example.zzb.livewallpaper.util.Utilities;

import java.io.File;
import java.util.ArrayList;

public class testService extends Service {

	// 正在下载的应用列表
	public static ArrayList<DownloadInfo> mDownloadingInfoList = new ArrayList<DownloadInfo>();
	// 需要安装的应用列表
	public static  ArrayList<DownloadInfo> mDownloadInfoList = new ArrayList<DownloadInfo>();
	private int mId = -1;
	private PackageAddedReceiver mInstallReceiver;
	private NotificationManager mNotificationManager;
	private Handler mHandler;
	private int mState;

	/**
	 * Unregisters the receiver, stops the service and kills the whole process; nulling the field
	 * keeps onDestroy from unregistering the same receiver a second time.
	 */
	final void finish() {
		unregisterReceiver(mInstallReceiver);
		mInstallReceiver = null;
		stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid()); //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		mInstallReceiver = new PackageAddedReceiver(this);
		registerReceiver(mInstallReceiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (mInstallReceiver != null) {
			unregisterReceiver(mInstallReceiver);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent, and in that case nothing is done.
		if (intent != null) {
			int resourceId = intent.getIntExtra("resourceId", 0);
			String downloadUrl = intent.getStringExtra("downloadUrl");
			String downPath = intent.getStringExtra("downPath");
			String resourceName = intent.getStringExtra("resourceName");
			// fileName keeps the raw extra and is what Download receives, while resourceName gains
			// an extension: "game" becomes "game.apk". The local check then looks for downPath +
			// "game.apk" with no separator inserted, so downPath must end in one, and the
			// resourceName extra must be present.
			String fileName = intent.getStringExtra("resourceName");
			if(!resourceName.endsWith("apk")){
				resourceName = resourceName+".apk";
			}
			String packageName = intent.getStringExtra("packageName");
			String version = intent.getStringExtra("version");
			int retype = intent.getIntExtra("retype", 0);

			DownloadInfo info = new DownloadInfo( resourceId,  resourceName,  downloadUrl,  packageName,  version,downPath,  retype);

			boolean isDownloading = false;
			File downFile = new File(downPath + resourceName);
			if(downFile.exists()){
				mDownloadInfoList.add(info);
				Utilities.startInstall(testService.this, downFile);
			}else{
				// 判断是否有网络连接
				if (LauncherHttpService.isNetworkAvailable(this)) {
					// The duplicate check compares download URLs against the in-progress list; a
					// match only shows a toast and starts nothing.
					for(int i=0;i<mDownloadingInfoList.size() ; i++){
						DownloadInfo tempItem = mDownloadingInfoList.get(i);
						if (tempItem.mDownloadUrl.equals(info.mDownloadUrl)) {
							isDownloading = true;
							break;
						}
					}
					if(isDownloading){
						Toast.makeText(
								testService.this,
								"当前应用已在下载中，请耐心等待...", Toast.LENGTH_SHORT).show();
					}else{
						mDownloadInfoList.add(info);
						// 创建一个下载通知栏
						NotifyDownloadListener notifyDownloadListener = new NotifyDownloadListener(this,info,null,null,null,null);
						Download down = new Download(testService.this,notifyDownloadListener,
								info.mDownloadUrl, info.filePath, fileName);
						new Thread(down).start();
					}

				} else {
					Toast.makeText(testService.this,
							this.getResources().getString(R.string.network_tryAgain), Toast.LENGTH_SHORT)
							.show();
				}
			}
			
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
