package com.example.livewallpaper;

/**
 * Generated view IDs for findViewById; values must match the compiled resource table. Names mirror
 * the layout ids exactly, so ues_wallpaper must be referenced with that spelling.
 */
public final class R$id {
    public static final int ad = 0x7f0b0013;
    public static final int app_icon = 0x7f0b000c;
    public static final int app_info = 0x7f0b000b;
    public static final int app_info_layout = 0x7f0b000a;
    public static final int app_layout = 0x7f0b0009;
    public static final int app_scroll = 0x7f0b0012;
    public static final int checkBox1 = 0x7f0b0014;
    public static final int icon = 0x7f0b0001;
    public static final int icon_title = 0x7f0b0011;
    public static final int icon_title_layout = 0x7f0b0000;
    public static final int notification_download_icon = 0x7f0b000d;
    public static final int notification_download_progressbar = 0x7f0b000f;
    public static final int notification_download_text = 0x7f0b000e;
    public static final int ok = 0x7f0b0015;
    public static final int scroll_app_layout = 0x7f0b0007;
    public static final int setting = 0x7f0b0005;
    public static final int setting_layout = 0x7f0b0003;
    public static final int share = 0x7f0b0006;
    public static final int showwallpaper = 0x7f0b0008;
    public static final int theme_detail_item = 0x7f0b0010;
    public static final int title = 0x7f0b0002;
    public static final int ues_wallpaper = 0x7f0b0004;
}
