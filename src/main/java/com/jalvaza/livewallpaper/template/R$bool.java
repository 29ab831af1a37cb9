package com.jalvaza.livewallpaper.template;

public final class R$bool {

	/**
	 * MainActivity reads this to decide whether package_name must be installed first.
	 */
	public static final int need_check_pkg=0x7f080000;
}
