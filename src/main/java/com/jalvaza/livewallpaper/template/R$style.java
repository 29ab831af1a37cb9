package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R$style {
    /**
     * Ids must match the packaged resource table.
     */
    public static final int AppBaseTheme=0x7f060000;
    public static final int AppTheme=0x7f060001;
    public static final  int MyCheckBox=0x7f060002;
}
