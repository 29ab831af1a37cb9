package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R {
	public static final class attr {
	}

	public static final class bool {
		/**
		 * MainActivity reads this to decide whether package_name must be installed first.
		 */
		public static final int need_check_pkg=0x7f080000;
	}

	public static final class color {
		/**
		 * Ids must match the packaged resource table, or lookups return the wrong resource.
		 */
		public static final int ab_backgroundSplit_color=0x7f090000;
		public static final int blue_store=0x7f090001;
		public static final int colorAccent=0x7f090002;
		public static final int colorPrimary=0x7f090003;
		public static final int colorPrimaryDark=0x7f090004;
		public static final int gray_color=0x7f090005;
		public static final int half_transparences=0x7f090006;
		public static final int slid_menu_item_normal=0x7f090007;
		public static final int slid_menu_item_press=0x7f090008;
		public static final int switchbg_background=0x7f090009;
		public static final int transparence=0x7f09000a;
		public static final int white=0x7f09000b;
	}

	public static final class dimen {
		/**
		 * Ids must match the packaged resource table.
		 */
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int fab_margin=0x7f070002;
	}

	public static final class drawable {
		/**
		 * Ids must match the packaged resource table, or lookups return the wrong drawable.
		 */
		public static final int btn_1_normal=0x7f020000;
		public static final int btn_1_press=0x7f020001;
		public static final int btn_2_normal=0x7f020002;
		public static final int btn_2_press=0x7f020003;
		public static final int button1=0x7f020004;
		public static final int button2=0x7f020005;
		public static final int button3=0x7f020006;
		public static final int ic_launcher=0x7f020007;
		public static final int icon=0x7f020008;
		public static final int icon_loading=0x7f020009;
		public static final int list_preview=0x7f02000a;
		public static final int notification_icon=0x7f02000b;
		public static final int preview_1=0x7f02000c;
		public static final int showwallpaper_normal=0x7f02000d;
		public static final int showwallpaper_press=0x7f02000e;
		public static final int top_bg=0x7f02000f;
	}

	public static final class id {
		/**
		 * These entries are not in numeric order. Each value must still be unique and match the id in
		 * the packaged layouts.
		 */
		public static final int notification_download_icon = 0x7f0b000d;
		public static final int app_info_layout=0x7f0b000a;
		public static final int app_layout=0x7f0b0009;

		public static final int app_icon=0x7f0b000c;
		public static final int app_info=0x7f0b000b;
		public static final int scroll_app_layout=0x7f0b0007;
		public static final int showwallpaper=0x7f0b0008;
		public static final int share=0x7f0b0006;
		public static final int setting=0x7f0b0005;
		public static final int setting_layout=0x7f0b0003;
		public static final int title=0x7f0b0002;
		public static final int ues_wallpaper=0x7f0b0004;
		public static final int icon_title_layout=0x7f0b0000;
		public static final int icon=0x7f0b0001;
		public static final int notification_download_text=0x7f0b000e;
		public static final int notification_download_progressbar=0x7f0b000f;
		public static final int theme_detail_item=0x7f0b0010;
		public static final int icon_title=0x7f0b0011;
		public static final int ad=0x7f0b0013;
		public static final int app_scroll=0x7f0b0012;
		public static final int checkBox1=0x7f0b0014;
		public static final int ok=0x7f0b0015;
	}

	public static final class layout {
		/**
		 * Ids must match the packaged resource table.
		 */
		public static final int activity_main=0x7f040000;
		public static final int activity_start=0x7f040001;
		public static final int notification_download_progress=0x7f040002;
		public static final int scroll_item=0x7f040003;
		public static final int setting_layout=0x7f040004;
		public static final int setting_success_layout=0x7f040005;
	}

	public static final class mipmap {
		/**
		 * Id must match the packaged resource table.
		 */
		public static final int ic_launcher=0x7f030000;
	}

	public static final class string {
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
		public static final int version=0x7f0a0027;
		public static final int wallpaper_class_name=0x7f0a0028;
		public static final int wallpaper_description=0x7f0a0029;
	}

	public static final class style {
		/**
		 * Ids must match the packaged resource table.
		 */
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060001;
		public static final int MyCheckBox=0x7f060002;
	}

	public static final class xml {
		/**
		 * Ids must match the packaged resource table.
		 */
		public static final int wallpaper=0x7f050000;
		public static final int wallpaper_settings=0x7f050001;
	}
}
