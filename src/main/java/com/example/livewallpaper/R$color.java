package com.example.livewallpaper;

/**
 * Generated colour resource IDs. Values must match the compiled resource table, so do not edit
 * them by hand.
 */
public final class R$color {
    public static final int ab_backgroundSplit_color = 0x7f090000;
    public static final int blue_store = 0x7f090001;
    public static final int gray_color = 0x7f090005;
    public static final int half_transparences = 0x7f090006;
    public static final int slid_menu_item_normal = 0x7f090007;
    public static final int slid_menu_item_press = 0x7f090008;
    public static final int switchbg_background = 0x7f090009;
    public static final int transparence = 0x7f09000a;
    public static final int white = 0x7f09000b;
}
