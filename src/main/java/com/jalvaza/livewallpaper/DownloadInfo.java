/*
 * Holds the title, download URL and package name of one download, plus a filePath the constructor
 * leaves unset.
 */
package com.jalvaza.livewallpaper;

public class DownloadInfo {
	
	public String mDownloadUrl;
	public String mTitle;
	public String mPackageName;
	
	public String filePath;
	
	public DownloadInfo(String name,String url,String pkgName)
	{
		mTitle = name;
		mDownloadUrl = url;
		mPackageName = pkgName;
	}

}
