package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and android-all 15 lacks it, so without it WallpaperManager can't load.
 */
public final class WallpaperDescription {
}
