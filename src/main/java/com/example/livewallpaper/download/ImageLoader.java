package com.example.livewallpaper.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.example.zzb.livewallpaper.https.config.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image into the cache folder, or takes the copy already cached there, decodes it and
 * hands it to the callback on the main thread.
 */
public class ImageLoader implements Runnable {

	public interface ImageCallback {
		public Bitmap imageLoaded(int tag, Bitmap bitmap);
	}

	private int resourceId;
	private String resourceName;
	private int tag;
	private String cachePath;
	private String url;
	private ImageCallback callback;

	public ImageLoader(Context context, int resourceId, String resourceName, int tag, String cachePath, String url,
			ImageCallback callback) {
		this.resourceId = resourceId;
		this.resourceName = resourceName;
		this.tag = tag;
		this.cachePath = cachePath;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (url == null) {
			return;
		}
		File file = new File(cachePath, resourceId + "_" + Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				fetch(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null && callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.imageLoaded(tag, bitmap);
				}
			});
		}
	}

	// The image is written beside its final name first, so a broken fetch leaves no cached file;
	// each loader has its own part, so loaders of one picture at the same time all get it.
	private void fetch(File file) throws Exception {
		file.getParentFile().mkdirs();
		File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(GlobalConfig.HTTP_CONNECTION_TIMEOUT);
		connection.setReadTimeout(GlobalConfig.HTTP_SO_TIMEOUT);
		InputStream in = connection.getInputStream();
		FileOutputStream out = new FileOutputStream(part);
		byte[] buffer = new byte[8 * 1024];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		connection.disconnect();
		if (!part.renameTo(file)) {
			throw new Exception("cannot cache " + resourceName);
		}
	}
}
