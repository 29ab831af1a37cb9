package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in its methods, and SDK 35's
 * android-all lacks it, so WallpaperManager can't load without it (robolectric issue 11520; a
 * newer compile SDK on the class path normally hides this). Never used on SDK 35.
 */
public final class WallpaperDescription {
}
