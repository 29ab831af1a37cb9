package com.example.livewallpaper.download;

import java.io.File;

public interface DownloadListener 
{
	/**
	 * 下载失败回调
	 * @param errorType 错误类型
	 * @param percent 下载进度
	 */
	public void onError(int errorType,int percent);
	/**
	 * 进度更新回调
	 * @param percent 
	 * @param apkFile 文件 
	 */
	public void onProgress(int percent,File apkFile);
	/**
	 * 下载完成 回调
	 * @param apkFile
	 */
	public void onComplete(File apkFile);
	/**
	 * 下载取消或者暂停回调
	 */
	public void onCancel();
	/**
	 * 下载开始回调
	 * @param progress 
	 */
	public void onDownStart(int progress);
	
	public static final  int ERROR_TYPE_ERROR_URL=0;//URL地址有错
	
	public static final int ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH=2;//存储空间不足
	
	public static final int ERROR_TYPE_NO_NETMORK=3;//没网络
	
	public static final int ERROR_TYPE_NO_MEDIA_MOUNTED=4;//没有介质
	
	public static final int ERROR_TYPE_FILE_BEING_USED=5;//文件正在被使用
}
