package com.example.livewallpaper;

/**
 * Generated layout IDs; values must match the compiled resource table.
 */
public final class R$layout {
    public static final int activity_start = 0x7f040001;
    public static final int notification_download_progress = 0x7f040002;
    public static final int scroll_item = 0x7f040003;
    public static final int setting_layout = 0x7f040004;
    public static final int setting_success_layout = 0x7f040005;
}
