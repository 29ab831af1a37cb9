package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R$layout {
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
