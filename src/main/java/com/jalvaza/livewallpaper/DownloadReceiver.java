/*
 * Turns download reports into status-bar notifications and starts installing the downloaded
 * package. Reports arrive through onReceiveResult as result codes 1999 (start), 2000 (progress),
 * 2001 (done) and 2002 (failed). Each comes with a bundle whose download_key hash is both the
 * notification id and the key into the notifications map. Only the start case adds to that map, so
 * later reports update nothing for a download whose start was not reported. On completion
 * installApkFile checks the archive with getApplicationInfo, changes its permissions through exec
 * and hands it to the system installer.
 */
package com.jalvaza.livewallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.mywalls.livewallpaper.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DownloadReceiver extends ResultReceiver
{
	private Context mContext;
	private NotificationManager mNotificationManager;
	/**
	 * One notification per download, keyed by the hash of download_key; the start case is the only
	 * writer, and the other cases change and repost the stored object.
	 */
	private HashMap<Integer, Notification> notifications = new HashMap<Integer, Notification>();
	private HashMap<Integer, String> notificationTexts = new HashMap<Integer, String>();
	/**
	 * This field and totalLength keep the lengths from the most recent progress report, whichever
	 * download sent it.
	 */
	long downloadedLength;

	long totalLength=1;

    

	/**
	 * The handler goes to ResultReceiver, which uses it to choose the thread onReceiveResult runs
	 * on; the notification manager is fetched once here for all later reports.
	 */
	public DownloadReceiver(Context context, Handler handler)
	{
		super(handler);
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
		super.onReceiveResult(resultCode, resultData);
		// download_key must be present, since hashCode is called on it directly; two keys with the
		// same hash share one notification.
		int downloadHashKey = resultData.getString("download_key").hashCode();
		String downloadKey = resultData.getString("download_key");
		String packageName = resultData.getString("download_packagename");
		String downloadFileName = resultData.getString("download_file_name");
		String downloadFilePath = resultData.getString("download_file_path");
		String exceptionDesc = resultData.getString("download_exception_desc");
		switch (resultCode)
		{
			// 开始下载
			case 1999:
				// A repeated start report for a key already in the map is ignored, and the
				// existing notification stays.
				if (!notifications.containsKey(downloadHashKey))
				{
					Notification notification = new Notification();
					notification.icon = R.drawable.ic_launcher;
					notification.tickerText = "开始下载";
					Intent intentRun = new Intent(Intent.ACTION_RUN);
					// Request code 0 with FLAG_UPDATE_CURRENT means every download shares one
					// PendingIntent, refreshed with this ACTION_RUN intent.
					PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intentRun,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(mContext, downloadFileName, "正在下载-0%", pendingIntent);
					// Ongoing, so the user cannot clear it while the download runs; the completion
					// and failure cases swap this for auto-cancel.
					notification.flags = Notification.FLAG_ONGOING_EVENT;
					mNotificationManager.notify(downloadHashKey, notification);
					notifications.put(downloadHashKey, notification);
				}
				break;
			// 下载文件
			case 2000:
				long downloadLength = resultData.getLong("cur_download_length");
				downloadedLength=downloadLength;
				totalLength=resultData.getLong("download_file_length");

				// Multiplying before dividing keeps whole percents: 512000 of 2048000 bytes gives
				// 51200000 / 2048000 = 25. The math is done in long, and download_file_length must
				// be non-zero.
				int progress = (int) (downloadLength*100 / totalLength);
				Notification progressNotification = notifications.get(downloadHashKey);
				Intent intentRun = new Intent(Intent.ACTION_RUN);
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intentRun,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// The stored notification is null when this key had no start report, so the
				// progress is only recorded in the fields.
				if (progressNotification != null)
				{
					progressNotification.setLatestEventInfo(mContext, downloadFileName, 
							"正在下载-"+progress+"%", pendingIntent);
					mNotificationManager.notify(downloadHashKey, progressNotification);
				}
				break;
			// 下载文件完成
			case 2001:
				Notification endNotification = notifications.get(downloadHashKey);
				// The file is looked for by its file name in a fixed folder under external
				// storage.
				File file = new File(Environment.getExternalStorageDirectory()+
						"/jalvaza_download/livewallpaper_download/"+downloadFileName);
					// If the file is there, the installer starts at once and the notification is
					// removed; otherwise a finished notice is posted whose tap opens that path
					// with the package-archive type.
					if(file.exists())
					{
						installApkFile(mContext,file);
						mNotificationManager.cancel(downloadHashKey);
					}else
					{
							if (endNotification != null)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Uri data = Uri.fromFile(file);
								intent.setDataAndType(data,"application/vnd.android.package-archive");
								pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
								// The download is over, so the notice no longer stays ongoing.
								endNotification.flags = Notification.FLAG_AUTO_CANCEL;
								endNotification.setLatestEventInfo(mContext, downloadFileName, "下载完成", pendingIntent);
								mNotificationManager.notify(downloadHashKey, endNotification);
							}
							
							
				}
				
				
				break;
			// 下载失败
			case 2002:
				Notification errorNotification = notifications.get(downloadHashKey);
				if (errorNotification != null)
				{
					// The failure notice shows the reported exception text and becomes
					// auto-cancel, as the completion notice does.
					errorNotification.flags = Notification.FLAG_AUTO_CANCEL;
					errorNotification.setLatestEventInfo(mContext, downloadFileName, "下载失败 : " + exceptionDesc, null);
					mNotificationManager.notify(downloadHashKey, errorNotification);
				}
				break;
		}
	}

   /**
    * A null context returns quietly, and a null file only shows a toast. A file that
    * getApplicationInfo cannot parse is deleted before its toast, so it must be downloaded again;
    * otherwise the file's permissions change and the installer opens it.
    */
   public static void installApkFile(Context context, File file) {
       if (context == null) {
           return;
       }

       if (file == null) {
           Toast.makeText(context, "文件被破坏或不存在", Toast.LENGTH_SHORT).show();
       } else {
           ApplicationInfo info = getApplicationInfo(file.getAbsolutePath(), context);

           if (info == null) {
               if (file.exists()) {
                   file.delete();
               }
               Toast.makeText(context, "文件被破坏或不存在，建议重新下载", Toast.LENGTH_SHORT).show();
           } else {
               // Octal 705 gives the owner read, write and execute and everyone else read and
               // execute; the output of exec is discarded here.
               String[] command = { "chmod", "705", file.getAbsolutePath() };
               exec(command);

               Intent intent = new Intent(Intent.ACTION_VIEW);
               // NEW_TASK is needed because the context may not be an activity, for example the
               // application context.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
               context.startActivity(intent);
           }
       }
   }
   
   
   /**
    * Parses the archive through the hidden PackageParser by reflection. Where that fails, or that
    * class or method is absent on this platform, the package manager's public archive parser
    * decides; null, which installApkFile treats as a broken file, means neither could parse it.
    */
   public static ApplicationInfo getApplicationInfo(String archiveFilePath, Context context)
   {
       Class<?> packageParserClass = null;

       Object packageParser = null;

       Object pkgParserPkg = null;

       DisplayMetrics metrics = null;

       ApplicationInfo info = null; 
       try
       {
           // The first path builds the hidden PackageParser from the archive path and calls its
           // parsePackage(File, String, DisplayMetrics, int) with default metrics and flags 0.
           packageParserClass = Class.forName("android.content.pm.PackageParser");
           Class<?>[] typeArgs = new Class[1];
           typeArgs[0] = String.class;
           Constructor<?> pkgParserCons = packageParserClass.getConstructor(typeArgs);
           Object[] valueArgs = new Object[1];
           valueArgs[0] = archiveFilePath;
           packageParser = pkgParserCons.newInstance(valueArgs);
           metrics = new DisplayMetrics();
           metrics.setToDefaults();
           typeArgs = new Class[4];
           typeArgs[0] = File.class;
           typeArgs[1] = String.class;
           typeArgs[2] = DisplayMetrics.class;
           typeArgs[3] = Integer.TYPE;
           Method pkgParser_parsePackageMtd = packageParserClass.getDeclaredMethod("parsePackage", typeArgs); 
           valueArgs = new Object[4];
           valueArgs[0] = new File(archiveFilePath);
           valueArgs[1] = archiveFilePath;
           valueArgs[2] = metrics;
           valueArgs[3] = 0;
           pkgParserPkg = pkgParser_parsePackageMtd.invoke(packageParser, valueArgs);
           Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
           info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);

           // These steps build a Resources over an AssetManager that points at the archive; any
           // exception they throw still lands in the catch, where info is replaced by the
           // fallback's answer.
           Class<?> assetMagRawCls = Class.forName("android.content.res.AssetManager");
           Object assetMag = assetMagRawCls.newInstance();
           Method assetMag_addAssetPathMtd = assetMagRawCls.getDeclaredMethod("addAssetPath", String.class);
           assetMag_addAssetPathMtd.invoke(assetMag, archiveFilePath);
           Class<Resources> resCls = Resources.class;
           Resources contextRes = context.getResources();
           Constructor<Resources> resCons = resCls.getConstructor(assetMag.getClass(),
                   contextRes.getDisplayMetrics().getClass(), contextRes.getConfiguration().getClass());
           Resources res = resCons.newInstance(assetMag, contextRes.getDisplayMetrics(),
                   contextRes.getConfiguration());
       }
       catch (Exception e)
       {
           // getPackageArchiveInfo gives null when the package manager cannot parse the archive,
           // and that null is returned as is.
           PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, 0);
           info = packageInfo == null ? null : packageInfo.applicationInfo;
       }
       return info;
   }
   
   /**
    * Runs a command and returns its error output, a newline, then its standard output, decoded
    * with the default charset. Any exception leaves the result empty, and the finally block closes
    * both streams and destroys the process in every case.
    */
   public static String exec(String[] args) {
       String result = "";
       ProcessBuilder processBuilder = new ProcessBuilder(args);
       Process process = null;
       InputStream errIs=null;
       InputStream inIs=null;
       try {
           int read = -1;
           ByteArrayOutputStream baos = new ByteArrayOutputStream();
           process =processBuilder.start();
           errIs = process.getErrorStream();
           // Standard error is read to its end before standard output is opened, so a command that
           // prints nothing yields just "\n".
           while ((read = errIs.read()) != -1) {
               baos.write(read);
           }
           baos.write('\n');
           inIs = process.getInputStream();
           while ((read = inIs.read()) != -1) {
               baos.write(read);
           }
           byte[] data = baos.toByteArray();
           result = new String(data);
       } catch (IOException e) {
           e.printStackTrace();
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           try {
               if (errIs != null) {
                   errIs.close();
               }
               if (inIs != null) {
                   inIs.close();
               }
           } catch (IOException e) {
               e.printStackTrace();
           }
           if (process != null) {
               process.destroy();
           }
       }
       return result;
   }
}
