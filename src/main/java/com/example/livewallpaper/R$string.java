package com.example.livewallpaper;

public final class R$string {
    public static final int action_settings = 0x7f0a0000;
    public static final int app_name = 0x7f0a0001;
    /**
     * Config.initConfig looks this string up by name through getIdentifier, so renaming channel_id
     * makes initConfig throw.
     */
    public static final int channel_id = 0x7f0a0003;
    public static final int checkbox = 0x7f0a0004;
    public static final int download_start = 0x7f0a000e;
    public static final int error_url = 0x7f0a0011;
    public static final int file_being_used = 0x7f0a0012;
    public static final int finish_load = 0x7f0a0013;
    public static final int hello_world = 0x7f0a0014;
    public static final int install = 0x7f0a0015;
    public static final int network_tryAgain = 0x7f0a0016;
    public static final int no_sdcard = 0x7f0a0017;
    public static final int open_check = 0x7f0a0018;
    public static final int open_direct_downloads = 0x7f0a0019;
    public static final int showwallpaper_info = 0x7f0a001f;
    public static final int storage_space_no_enough = 0x7f0a0025;
    /**
     * Also looked up by name in Config.initConfig; renaming it breaks initConfig the same way.
     */
    public static final int version = 0x7f0a0027;
}
