/*
 * Downloads one URL into pathDir + resName and reports start, progress, completion, cancel and
 * errors to a DownloadListener. It resumes from the file's current length with an HTTP Range
 * request. Each pass of run's loop creates the directory and file, takes a non-blocking file lock
 * and connects. A 302 makes it swap the URL and loop again; otherwise it streams the body into a
 * RandomAccessFile and renames the finished file with an .apk suffix. A write failure ends the
 * task. Other failures retry twice at once, then wait up to an hour on the shared sLockObject.
 */
package com.example.livewallpaper.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.example.zzb.livewallpaper.https.config.GlobalConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.channels.FileLock;

public class Download implements Runnable
{

	public static final Object sLockObject = new Object();

	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour, the longest pause after three failures in a row.
	 */
	private static final long sMaxWaitMillis = 1000 * 60 * 60;

	private String url;

	private String resName;
	private long totalFileSize;
	/**
	 * Bytes already on disk plus bytes written in this run; also the start offset of the Range
	 * request.
	 */
	private long download = 0;
	// 当前进度
	private int progress = 0;

	private DownloadListener mDownloadListener;

	// 是否停止下载任务
	private volatile boolean stop = false;

	private Context context;

	// 用于控制进度值回调的步进值 1%或者2%（文件不超过2MB时为2%）
	private int step = 1;

	private FileLock lock = null;

	private String pathDir;

	public Download(Context context, DownloadListener listener, String url, String pathDir, String resName)
	{
		this.mDownloadListener = listener;
		this.url = url;
		this.resName = resName;
		this.context = context;
		this.pathDir = pathDir;
	}

	public int getProgress()
	{
		return progress;
	}

	public boolean isStop()
	{
		return stop;
	}

	/**
	 * Returns true with the file open and locked. On false the file is already closed and the
	 * listener has been told the file is in use. tryLock returns null when another program holds
	 * the lock, so isValid then throws and the catch reports the same error.
	 */
	private boolean tryFileLock(RandomAccessFile randomFile)
	{
		try
		{
			// 尝试获取文件锁，不会阻塞
			lock = randomFile.getChannel().tryLock();
			if (!lock.isValid())
			{
				// 锁无效，文件正在被使用
				mDownloadListener.onError(DownloadListener.ERROR_TYPE_FILE_BEING_USED, progress);
				randomFile.close();
			}
			else
			{
				return true;
			}
		}
		catch (Exception e1)
		{
			mDownloadListener.onError(DownloadListener.ERROR_TYPE_FILE_BEING_USED, progress);
			try
			{
				randomFile.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	public static void freeFileLock(FileLock fl)
	{
		try
		{
			if (fl != null && fl.isValid())
			{
				// 释放锁定
				fl.release();
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	@Override
	public void run()
	{
		int failCount = 0;
		File dir = null;
		File downFile = null;
		HttpURLConnection connection = null;
		URL downUrl = null;
		// pathDir is joined without a separator, so it must end with one: /sdcard/dl/ plus app
		// gives /sdcard/dl/app.
		String filePath = this.pathDir + this.resName;
		InputStream is = null;
		RandomAccessFile randomFile = null;
		// 开始下载
		if (mDownloadListener != null)
		{
			mDownloadListener.onDownStart(progress);
		}
		// 循环下载 连续失败三次后等待再重试
		while (true)
		{
			// 创建目录
			dir = new File(pathDir);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			downFile = new File(filePath);
			connection = null;
			try
			{
				if (!downFile.exists())
				{
					downFile.createNewFile();
				}
				randomFile = new RandomAccessFile(downFile, "rwd");

				if (tryFileLock(randomFile))
				{
					// The existing length is the resume point: a 4096-byte partial file leads to
					// Range bytes=4096-.
					download = downFile.length();
					downUrl = new URL(url);
					// 无断点数据
					if (download == 0)
					{
						connection = getConnection(downUrl);
						connection.connect();
						
						// getContentLength gives -1 when the server sends no length. The loop then
						// reports no percentages, and the end of the stream counts as completion.
						totalFileSize = connection.getContentLength();
					}
					else
					{
						connection = getConnection(downUrl);
						connection.setAllowUserInteraction(true);
						// 从断点处继续下载剩余数据
						connection.setRequestProperty("Range", "bytes=" + download + "-");
						connection.connect();
						if (connection.getHeaderField("Content-Length") != null)
						{
							// A range response's Content-Length covers only the remainder, so the
							// bytes on disk are added: 6000 + 4096 = 10096.
							totalFileSize = Long.valueOf(connection.getHeaderField("Content-Length")) + download;
						}
						else
						{
							// Content-Range 的最后一段就是整个文件的长度
							totalFileSize = getContentLength(connection.getHeaderField("Content-Range"));
						}
					}
					int status = connection.getResponseCode();

					if (status == HttpURLConnection.HTTP_MOVED_TEMP)
					{
						// Automatic redirects are off, so a 302 is followed here by hand. The next
						// pass relocks the file and requests the new location, and failCount is
						// left as it was.
						this.url = connection.getHeaderField("location");
						// 释放文件锁，重定向后才能重新加锁
						freeFileLock(lock);
						randomFile.close();
						continue;
					}
					// 服务器忽略了 Range，返回的是整个文件：从头重新写
					if (download > 0 && status == HttpURLConnection.HTTP_OK)
					{
						// Truncating the partial file keeps a full body from being appended after
						// the old bytes.
						download = 0;
						totalFileSize = connection.getContentLength();
						randomFile.setLength(0);
					}

					// 根据文件大小判断步进值
					if (totalFileSize <= (2 * 1024 * 1024))
					{
						// Files up to 2 * 1024 * 1024 = 2,097,152 bytes report every 2 percent,
						// larger ones every 1 percent.
						step = 2;
					}
					else
					{
						step = 1;
					}
					is = connection.getInputStream();
					if (is == null)
					{
						throw new RuntimeException("stream is null");
					}
					randomFile.seek(download);
					
					byte[] buffer = new byte[1024 * 512];
					int offset = 0;
					int lastProgress = 0;
					while ((offset = is.read(buffer)) > 0)
					{
						try
						{
							randomFile.write(buffer, 0, offset);
							// 设置已经下载的大小
							download += offset;
							// 更新进度值（长度未知时没有进度，读完才算完成）
							if (totalFileSize > 0)
							{
								// Multiplying before dividing keeps precision: 1,500,000 of
								// 3,000,000 bytes gives 50.
								progress = (int) (download * 100 / totalFileSize);
							}
							// The 100 check makes sure the final value is reported even when it is
							// within one step of the last report.
							if (progress - lastProgress >= step || progress >= 100)
							{
								lastProgress = progress;
								if (!stop && mDownloadListener != null)
								{
									// 更新进度
									mDownloadListener.onProgress(progress, downFile);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// A write failure is rethrown with message 2. The outer catch reads
							// that as lack of storage space and does not retry.
							throw new Exception("2");
						}
						// stop is checked after each chunk, so setStop(true) from another thread
						// takes effect within one 512 KB read.
						if (stop)
						{
							break;
						}
					}
					if (totalFileSize <= 0 && !stop)
					{
						progress = 100;
					}
					// 进行重命名操作
					if (progress >= 100)
					{
						// The listener gets the renamed .apk file here, while earlier onProgress
						// calls got the unrenamed file.
						File apkFile = new File(filePath + ".apk");
						downFile.renameTo(apkFile);
						if (mDownloadListener != null)
						{
							mDownloadListener.onComplete(apkFile);
						}
					}
					else
					{
						if (stop)
						{
							if (mDownloadListener != null)
							{
								mDownloadListener.onCancel();
							}
						}
					}
					// Marks the task finished for isStop, whatever the outcome.
					stop = true;
					is.close();
					freeFileLock(lock);
					randomFile.close();
					connection.disconnect();
					break;
				}
				else
				{
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				freeFileLock(lock);
				try
				{
					if (randomFile != null)
					{
						randomFile.close();
					}
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				if ("2".equals(e.getMessage()))
				{
					if (mDownloadListener != null)
					{
						mDownloadListener.onError(DownloadListener.ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH, progress);
					}
					break;
				}
				// The first two failures in a row retry at once. The third reports
				// ERROR_TYPE_NO_NETMORK, resets the count and waits.
				failCount++;
				if (failCount <= 2)
				{
					continue;
				}
				failCount = 0;
				// 无网络
				if (mDownloadListener != null)
				{
					mDownloadListener.onError(DownloadListener.ERROR_TYPE_NO_NETMORK, progress);
				}
				// 当网络异常或者没有网络时等待一个小时后再下载
				synchronized (sLockObject)
				{
					try
					{
						if (connection != null)
						{
							connection.disconnect();
						}
						// wait releases the sLockObject monitor, so a notify on it from elsewhere
						// wakes this thread before the hour is up. An interrupt ends the download
						// instead.
						sLockObject.wait(sMaxWaitMillis);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
						break;
					}
				}
			}
		}
	}

	private HttpURLConnection getConnection(URL url) throws IOException
	{

		Boolean isProxyWifi = false;
		HttpURLConnection conn = null;
		// When CURRENT_NETWORK_STATE_TYPE is 3 or 4, the request is sent through an HTTP proxy. On
		// API 14 and later its host and port come from system properties (port defaults to 80);
		// earlier versions use android.net.Proxy.
		if (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 3
				|| GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 4)
		{
			isProxyWifi = true;
		}
		else
		{
			isProxyWifi = false;
		}
		if (isProxyWifi)
		{
			Proxy proxy = null;
			String proxyHost = null;
			String proxyPort = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				proxyHost = System.getProperties().getProperty("http.proxyHost");
				proxyPort = System.getProperties().getProperty("http.proxyPort", "80");
			}
			else
			{
				proxyHost = android.net.Proxy.getHost(context);
				proxyPort = "" + android.net.Proxy.getPort(context);
			}
			if (proxyHost != null)
			{
				InetSocketAddress adr = InetSocketAddress.createUnresolved(proxyHost, Integer.valueOf(proxyPort));
				proxy = new Proxy(Proxy.Type.HTTP, adr);
			}
			conn = (HttpURLConnection) url.openConnection(proxy);
		}
		else
		{
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setRequestMethod("GET");
		conn.setRequestProperty("User-Agent", "Sample Agent");
		conn.setDoInput(true);
		conn.setDoOutput(false);
		conn.setUseCaches(false);
		// run relies on seeing 302 responses so it can release and retake the file lock for the
		// new location.
		conn.setInstanceFollowRedirects(false);
		conn.setConnectTimeout(GlobalConfig.HTTP_CONNECTION_TIMEOUT);
		conn.setReadTimeout(GlobalConfig.HTTP_SO_TIMEOUT);
		return conn;
	}

	/**
	 * Returns the total after the slash: bytes 4096-9999/10000 gives 10000. A null or empty
	 * header, or a non-numeric total such as *, gives -1.
	 */
	private long getContentLength(String range)
	{
		long result = -1;
		if (range == null || range.length() == 0)
		{
			return result;
		}
		String temp = range.substring(range.indexOf("/") + 1, range.length());
		result = -1;
		try
		{
			result = Long.valueOf(temp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取当前存储卡的剩余空间
	 */
	public long getStorageSize()
	{
		// Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give
		// 4,096,000. External storage is measured when mounted, otherwise the data partition.
		long storageSize = 0;
		// 判断是否挂载了sd卡
		String sdCardStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdCardStatus))
		{
			// 外部有sd卡
			File pathFile = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(pathFile.getPath());
			long blockSize = statFs.getBlockSize();
			long availabeBlocks = statFs.getAvailableBlocks();
			storageSize = availabeBlocks * blockSize;
		}
		else
		{
			// 内部存储空间
			File pathFile = Environment.getDataDirectory();
			StatFs statFs = new StatFs(pathFile.getPath());
			long blockSize = statFs.getBlockSize();
			long availabeBlocks = statFs.getAvailableBlocks();
			storageSize = availabeBlocks * blockSize;
		}
		return storageSize;
	}

	/**
	 * Meant to be called from another thread; run then reports onCancel unless the file already
	 * reached 100 percent.
	 */
	public void setStop(boolean stop)
	{
		this.stop = stop;
	}

}
