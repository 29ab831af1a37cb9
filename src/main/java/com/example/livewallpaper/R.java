package com.example.livewallpaper;

public final class R {

}
