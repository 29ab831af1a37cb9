package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R$xml {

    /**
     * Ids must match the packaged resource table.
     */
    public static final int wallpaper=0x7f050000;
    public static final int wallpaper_settings=0x7f050001;

}
