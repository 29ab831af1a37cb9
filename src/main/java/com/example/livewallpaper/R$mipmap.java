package com.example.livewallpaper;

/**
 * Generated mipmap ID; value must match the compiled resource table.
 */
public final class R$mipmap {
    public static final int ic_launcher = 0x7f030000;
}
