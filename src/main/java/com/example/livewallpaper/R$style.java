package com.example.livewallpaper;

/**
 * Generated style ID; value must match the compiled resource table.
 */
public final class R$style {
    public static final int MyCheckBox = 0x7f060002;
}
