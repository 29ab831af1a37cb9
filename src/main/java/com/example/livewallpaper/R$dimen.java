package com.example.livewallpaper;

/**
 * Generated dimension IDs; values must match the compiled resource table.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f070000;
    public static final int activity_vertical_margin = 0x7f070001;
}
