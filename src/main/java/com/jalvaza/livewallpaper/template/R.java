package com.jalvaza.livewallpaper.template;

/**
 * Wrapper class for the resources.
 */
public final class R {
}
