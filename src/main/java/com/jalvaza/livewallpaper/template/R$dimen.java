package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R$dimen {
	/**
	 * Ids must match the packaged resource table.
	 */
	public static final int activity_horizontal_margin=0x7f070000;
	public static final int activity_vertical_margin=0x7f070001;
	public static final int fab_margin=0x7f070002;
}
