/*
 * Turns download callbacks into one notification per resource, keyed by resourceId, so each update
 * replaces the previous one. It also keeps the shared testService.mDownloadingInfoList in step:
 * start adds the entry, and complete or error removes it. On completion it reports the download,
 * makes the notification open the installer, and starts the install.
 */
package com.example.livewallpaper.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.livewallpaper.Config;
import com.example.livewallpaper.PhoneClient;
import com.example.livewallpaper.R;
import com.example.zzb.livewallpaper.util.Utilities;

import java.io.File;

/**
 * Shows one download's progress in a notification, and installs and reports the apk when it is
 * complete. A null manager, notification, content view or handler is made here.
 */
public class NotifyDownloadListener implements DownloadListener {

	private testService service;
	private DownloadInfo info;
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews contentView;
	private Handler handler;

	public NotifyDownloadListener(testService service, DownloadInfo info, NotificationManager manager,
			Notification.Builder builder, RemoteViews contentView, Handler handler) {
		this.service = service;
		this.info = info;
		// The defaults use the service, so it must not be null.
		this.manager = manager != null ? manager
				: (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		this.builder = builder != null ? builder : new Notification.Builder(service);
		this.contentView = contentView != null ? contentView
				: new RemoteViews(service.getPackageName(), R.layout.notification_download_progress);
		// The default handler runs on the main looper, so the error toast is shown on the main
		// thread whichever thread calls onError.
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
	}

	/**
	 * A progress notification is ongoing and not auto-cancelled; a final one is dismissible and
	 * clears when tapped.
	 */
	private void show(String text, int percent, boolean ongoing, PendingIntent intent) {
		contentView.setTextViewText(R.id.notification_download_text, info.resourceName + "  " + text);
		contentView.setProgressBar(R.id.notification_download_progressbar, 100, percent, false);
		builder.setSmallIcon(R.drawable.notification_icon).setContent(contentView).setContentTitle(info.resourceName)
				.setContentText(text).setProgress(100, percent, false).setOngoing(ongoing).setAutoCancel(!ongoing)
				.setContentIntent(intent);
		// Using resourceId as the id makes a resource's later calls update the same notification.
		manager.notify(info.resourceId, builder.build());
	}

	@Override
	public void onDownStart(int progress) {
		testService.mDownloadingInfoList.add(info);
		show(service.getString(R.string.download_start), progress, true, null);
	}

	@Override
	public void onProgress(int percent, File apkFile) {
		show(percent + "%", percent, true, null);
	}

	@Override
	public void onComplete(File apkFile) {
		// The finish report goes out before the install starts.
		PhoneClient.doPostFinishDownload(service, Config.mChannelId, Config.mUn, info.mVersion, info.packageName,
				info.resourceId, info.retype, null);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Tapping the finished notification opens the same installer view that startInstall opens
		// now.
		show(service.getString(R.string.finish_load), 100, false, PendingIntent.getActivity(service, 0, install, 0));
		Utilities.startInstall(service, apkFile);
		testService.mDownloadingInfoList.remove(info);
	}

	@Override
	public void onError(int errorType, int percent) {
		int message;
		switch (errorType) {
		case ERROR_TYPE_ERROR_URL:
			message = R.string.error_url;
			break;
		case ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH:
			message = R.string.storage_space_no_enough;
			break;
		case ERROR_TYPE_NO_MEDIA_MOUNTED:
			message = R.string.no_sdcard;
			break;
		case ERROR_TYPE_FILE_BEING_USED:
			message = R.string.file_being_used;
			break;
		default:
			// Any error type not listed above, including network failures, is shown as the
			// try-again message.
			message = R.string.network_tryAgain;
		}
		final String text = service.getString(message);
		show(text, percent, false, null);
		testService.mDownloadingInfoList.remove(info);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(service, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCancel() {
		// Only the notification is removed; the downloading list is not changed here.
		manager.cancel(info.resourceId);
	}
}
