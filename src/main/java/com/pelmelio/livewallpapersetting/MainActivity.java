/*
 * Launcher screen that, when the need_check_pkg resource is true, checks whether the package named
 * by the package_name string is installed. If it is, or if no check is needed, it opens
 * MySettingActivity and finishes itself. Otherwise it shows a dialog whose confirm button copies
 * an apk from assets into the files directory and starts the system installer on it through
 * ApkFileProvider. onRestart repeats the same check, so coming back from the installer with the
 * package now present moves straight on to settings.
 */
package com.pelmelio.livewallpapersetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.jalvaza.livewallpaper.template.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	/**
	 * A fixed name, so each install overwrites the same file in the files directory.
	 */
	private final String tempApkPath = "tempshowbz.apk";
	
	/**
	 * Streams the asset in 8 KB chunks into destFilePath, creating missing parent folders first; a
	 * read returning -1 at the end of the stream, or 0, ends the loop.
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
	
	/**
	 * Returns true only when the package manager finds the package; NameNotFoundException is taken
	 * to mean it is not installed.
	 */
	private boolean isPackageInstalled(String packagename) {
	    PackageInfo packageInfo;
	    try {
	         // Only whether the lookup succeeds matters here.
	         packageInfo = getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        packageInfo = null;
	    }
	    if (packageInfo == null) {
	        return false;
	    } else {
	        return true;
	    }
	}
	
	public void installApk(String tempPath) {
	    Intent intent = new Intent();
	    intent.setAction("android.intent.action.VIEW");
	    intent.setDataAndType(ApkFileProvider.getUri(this, tempPath),
	            "application/vnd.android.package-archive");
	    // The grant lets the installer app open the provider's content URI for this one intent.
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    startActivity(intent);
	}
	
	public void installAssertApkFile(String filename) throws IOException {
	    File apkFile = new File(getFilesDir(), tempApkPath);
	    copyAssetToFile(filename, apkFile.getAbsolutePath());
	    // Makes the copied file readable by all users, on top of the URI grant.
	    apkFile.setReadable(true, false);
	    installApk(apkFile.getAbsolutePath());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=new View(this);
		setContentView(view);
		// Kept in a field because onRestart reads it again.
		needCheckPackage=getResources().getBoolean(R.bool.need_check_pkg);
		String packagename=getResources().getString(R.string.package_name);
		if(needCheckPackage){
			// When the package is missing, this activity stays open behind the dialog, so
			// onRestart can recheck after the installer returns.
			if(!isPackageInstalled(packagename))
				showMyDialog();
			else{
			startSettingActivity();
		    this.finish();
			}
		}else{
	    	startSettingActivity();
	    	this.finish();
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		String packagename = getResources().getString(R.string.package_name);
		if (needCheckPackage) {
			if (isPackageInstalled(packagename)) {
				startSettingActivity();
				this.finish();
			}
		} else {
			startSettingActivity();
			this.finish();
		}
	}

	public void showMyDialog(){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("提示")
	    .setMessage("您的手机还没有安装壁纸工具，点击“确定”后开始安装，点击“取消”退出。")
	    .setPositiveButton("确定",new InstallClickListener(this))
	    .setNegativeButton("取消", new ExitClickListener(this));
	    
	    builder.create();
	    builder.show();
	}
	
	
	
	public void startSettingActivity(){
		Intent intent= new Intent();
		ComponentName cn= new ComponentName(this, MySettingActivity.class);
		intent.setComponent(cn);
		startActivity(intent);
	}
	private boolean needCheckPackage;
	
}
