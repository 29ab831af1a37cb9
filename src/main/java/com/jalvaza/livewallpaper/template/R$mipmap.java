package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R$mipmap {
	/**
	 * Id must match the packaged resource table.
	 */
	public static final int  ic_launcher=0x7f030000;
}
