/*
 * Service class with an empty body, so it behaves exactly as MyLiveWallpaperService does.
 */
package com.jalvaza.livewallpaper.template.launchlws.livewallpaper;

import com.jalvaza.livewallpaper.MyLiveWallpaperService;

public class LWService  extends MyLiveWallpaperService{


}
