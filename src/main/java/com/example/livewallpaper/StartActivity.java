/*
 * Entry screen that shows the activity_start layout and at once starts SettingActivity. None of
 * the declared fields are read or written by the shown onCreate; only the layout and the start
 * call run.
 */
package com.example.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StartActivity extends Activity{

	private final int OTHER_COUNT = 4;

	public final static String APP_NAME_TAG = "app_name";
	public final static String USE_CLASS_NAME = "use_class_name";
	public final static String SET_CLASS_NAME = "set_class_name";
	public final static String SHARE_URL_TAG = "share_url";

	private ImageView icon;
	private TextView titleView;
	private TextView useWallpaperView;
	private TextView settingView;
	private TextView shareView;
	public String title;
	private View appLayout;
	private View appInfoLayout;
	private ImageView appIcon;
	private TextView appInfoView;
	private View appScrollLayout;


	private static int NONET = 0;
	private static int HASNET = 1;

	private Handler handle;
	private ImageView showwallpaperView;

	private String useClassName;
	private String setClassName;
	private String appName;
	private String shareUrl;
	private EmptyReceiver mInstallReceiver;

	private int state = 0;// 壁纸使用中测标记
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		// Started with a plain explicit intent and no flags. This activity does not finish itself
		// afterwards.
		startActivity(new Intent(StartActivity.this,SettingActivity.class));
	}

}
