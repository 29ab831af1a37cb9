package com.jalvaza.livewallpaper.template;

public final class R$string {
	/**
	 * Ids must match the packaged resource table, or getString returns the wrong text or fails.
	 */
	public static final int action_settings=0x7f0a0000;
	public static final int app_name=0x7f0a0001;
	public static final int cancel=0x7f0a0002;
	public static final int channel_id=0x7f0a0003;
	public static final int checkbox=0x7f0a0004;
	public static final int confirm=0x7f0a0005;
	public static final int download_ax_url=0x7f0a0006;
	public static final int download_brjl_url=0x7f0a0007;
	public static final int download_dialog_message1=0x7f0a0008;
	public static final int download_dialog_message2=0x7f0a0009;
	public static final int download_dialog_title=0x7f0a000a;
	public static final int download_launcher_url=0x7f0a000b;
	public static final int download_lewan_url=0x7f0a000c;
	public static final int download_sprite_url=0x7f0a000d;
	public static final int download_start=0x7f0a000e;
	public static final int download_suqi_url=0x7f0a000f;
	public static final int download_tqt_url=0x7f0a0010;
	public static final int error_url=0x7f0a0011;
	public static final int file_being_used=0x7f0a0012;
	public static final int finish_load=0x7f0a0013;
	public static final int hello_world=0x7f0a0014;
	public static final int install=0x7f0a0015;
	public static final int network_tryAgain=0x7f0a0016;
	public static final int no_sdcard=0x7f0a0017;
	public static final int open_check=0x7f0a0018;
	public static final int open_direct_downloads=0x7f0a0019;
	/**
	 * Names the package that MainActivity checks for before opening the settings screen.
	 */
	public static final int package_name=0x7f0a001a;
	public static final int set_wallpaper=0x7f0a001b;
	public static final int set_wallpaper_summary=0x7f0a001c;
	public static final int share=0x7f0a001d;
	public static final int share_info=0x7f0a001e;
	public static final int showwallpaper_info=0x7f0a001f;
	public static final int start_lewan=0x7f0a0020;
	public static final int start_lewan_summary=0x7f0a0021;
	public static final int start_sprite=0x7f0a0022;
	public static final int start_theme=0x7f0a0023;
	public static final int start_theme_summary=0x7f0a0024;
	public static final int storage_space_no_enough=0x7f0a0025;
	public static final int title_activity_launch=0x7f0a0026;
	public static final int  version=0x7f0a0027;
	public static final int wallpaper_class_name=0x7f0a0028;
	public static final int wallpaper_description=0x7f0a0029;
}
