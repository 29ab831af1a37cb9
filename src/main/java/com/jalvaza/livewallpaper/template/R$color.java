package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R$color {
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
	public static final int  white=0x7f09000b;

}
