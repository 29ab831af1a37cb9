/*
 * Settings screen that extends SettingActivity without changing its lifecycle, since onCreate and
 * onDestroy only call the parent. It adds a static helper that copies an asset once into the app's
 * files directory. It also repeats MainActivity's install path: copy an asset to a fixed file,
 * make it world readable, then start a VIEW intent through ApkFileProvider.
 */
package com.pelmelio.livewallpapersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.livewallpaper.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MySettingActivity extends SettingActivity {

	 
	String libJarName="mylib.jar";
	/**
	 * 将assets文件夹下的jar包拷贝到应用的files目录，目标文件已存在时不拷贝
	 * 参数1上下文 2 assets中的文件名 3 目标文件名
	 */
	public static void CopyAssertJarToFile(Context context, String lib,  
	        String disName) {  
	    try {  
	        InputStream is = null;  
	        OutputStream os = null;  
	        Context appContext = context.getApplicationContext();  
	        String destPath = appContext.getFilesDir().getAbsolutePath();  
	        File destFile = new File(destPath + File.separator + disName);  
	        // An existing file is never refreshed, so a changed asset is not picked up until the
	        // old copy is deleted.
	        if (!destFile.exists()) {  
	            is = context.getAssets().open(lib);  
	  
	            if (!destFile.exists()) {  
	                destFile.createNewFile();  
	            }  
	            os = new FileOutputStream(destFile);  
	  
	            byte[] bytes = new byte[1024];  
	            int len = 0;  
	            while ((len = is.read(bytes)) > 0)  
	  
	                os.write(bytes, 0, len);  
	  
	            os.close();  
	            is.close();  
	        }  
	    } catch (Exception e) {  
	        // Any failure, including a missing asset, is only logged, and the caller gets no
	        // signal.
	        e.printStackTrace();  
	    }  
	}  

	
	/**
	 * The same fixed name as in MainActivity, so both write to the same path in the files
	 * directory.
	 */
	private final String  tempApkPath = "tempshowbz.apk";
	
	/**
	 * Copies in 8 KB chunks, making parent folders as needed.
	 */
	private void copyAssetToFile(String filename,String destFilePath) throws IOException {
	    InputStream open = getAssets().open(filename);
	    File desFile = new File(destFilePath);
	    if(!desFile.getParentFile().exists()){
	    	desFile.getParentFile().mkdirs();
	    }
	    FileOutputStream out = new FileOutputStream(desFile);
	    byte []buf = new byte[8*1024];
	    while(true){
	        int len = open.read(buf);
	        if(len <= 0){
	            break;
	        }
	
	        out.write(buf, 0, len);
	    }
	    open.close();
	    out.close();
	}
	
	public void installApk(String tempPath) {
	    Intent intent = new Intent();
	    intent.setAction("android.intent.action.VIEW");
	    intent.setDataAndType(ApkFileProvider.getUri(this, tempPath),
	            "application/vnd.android.package-archive");
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    startActivity(intent);
	}
	
	public void installAssertApkFile(String filename) throws IOException {
	    File apkFile = new File(getFilesDir(), tempApkPath);
	    copyAssetToFile(filename, apkFile.getAbsolutePath());
	    apkFile.setReadable(true, false);
	    installApk(apkFile.getAbsolutePath());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
