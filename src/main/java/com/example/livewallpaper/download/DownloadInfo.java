/*
 * Public holder for one download's resource id and name, URL, package name, version string, file
 * path and retype, all set by the constructor.
 */
package com.example.livewallpaper.download;

public class DownloadInfo
{
	// 资源id
	public int resourceId;
	// 资源名
	public String resourceName;
	// 下载地址
	public String mDownloadUrl;
	// 包名
	public String packageName;

	public String filePath;
	// 版本号
	public String mVersion;

	public int retype;

	/**
	 * mVersion comes before filePath in the parameters, unlike the field order.
	 */
	public DownloadInfo(int resourceId, String resourceName, String mDownloadUrl, String packageName, String mVersion,
			String filePath, int retype)
	{
		super();
		this.resourceId = resourceId;
		this.resourceName = resourceName;
		this.mDownloadUrl = mDownloadUrl;
		this.packageName = packageName;
		this.filePath = filePath;
		this.mVersion = mVersion;
		this.retype = retype;
	}

}
