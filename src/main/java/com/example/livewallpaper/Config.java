/*
 * Keeps process-wide static settings that are filled in at startup. initConfig reads the device
 * identifiers from Utilities and the channel and version strings from resources looked up by name,
 * then initPath picks a storage root and derives the icon cache and APK directories from it. Every
 * field is static and mutable, so initConfig has to run before readers such as PhoneClient use
 * BASEURL, mChannelId or mUn.
 */
package com.example.livewallpaper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.example.zzb.livewallpaper.util.Utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Config {
	// 标识渠道
	public static String mChannelId;
	// 设备标识
	public static String mImei;
	// 版本号
	public static String mVersion;
	// 设备的唯一标识
	public static String mUn;

	// 应用商店或其他应用的包名
	public static String SHOWWALLPAPER_PACKAGENAME = "com.jalvaza.picturestore";
	public static String packageName = "com.example.zzb.livewallpaper";

	/**
	 * PhoneClient appends action names directly after this value, so it has to end with a slash.
	 */
	public static String BASEURL = "http://apitest.wallpaper-api.example/wallpaper/appon/";
	// 保存的APk路径
	public static String saveApkPath;
	// 保存应用图标缓存路径
	public static String saveIconCachePath;

	public static void initConfig(Context mContext) {
		mImei = Utilities.getDeviceId(mContext);
		// getIdentifier returns 0 when no string resource has that name, and getString(0) then
		// throws, so the app must define string resources named channel_id and version.
		int id = mContext.getResources().getIdentifier("channel_id", "string", mContext.getPackageName());
		mChannelId = mContext.getResources().getString(id);
		int versionId = mContext.getResources().getIdentifier("version", "string", mContext.getPackageName());
		mVersion = mContext.getResources().getString(versionId);
		mUn = Utilities.getUniqueID(mContext);
		mImei = Utilities.getDeviceId(mContext);
		packageName = mContext.getPackageName();

		initPath(mContext);
	}

	private static void initPath(Context context) {
		String path = null;

		try {
			StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			// 通过反射取得所有存储卷路径，选第一个有可用空间的
			Method method = storage.getClass().getMethod("getVolumePaths", (Class<?>[]) null);
			String[] paths = (String[]) method.invoke(storage, (Object[]) null);
			for (int i = 0; i < paths.length; i++) {
				String curPath = paths[i];
				StatFs statFs = new StatFs(curPath);
				long availableBlocks = statFs.getAvailableBlocks();
				// Volumes with zero free blocks are skipped; if none qualify, path stays null and
				// the finally block picks a fallback.
				if (availableBlocks != 0) {
					path = curPath;
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			// This also runs after a caught reflection failure: it uses primary external storage
			// when mounted, otherwise the private app directory, so path is non-null from here on.
			if (null == path && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			} else if (null == path) {
				path = context.getDir("app", Context.MODE_PRIVATE).getAbsolutePath();
			}
		}
		saveIconCachePath = path + "/jalvaza_download/zhuomian/livewallpaperInfoCache/";

		// Without mounted external storage, APKs go straight into the root directory instead of
		// the nested download folder.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveApkPath = path + "/";
		} else {
			saveApkPath = path + "/jalvaza_download/shangcheng/livewallpaperApk/";
		}

	}
}
