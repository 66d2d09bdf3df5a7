package com.mivorio.dev762306.app1038280;

import android.app.Activity;

/**
 * How a wallpaper is set: through the "set as" chooser, and what happens when no chooser answers.
 */
public final class WallpaperChooser {
    private WallpaperChooser() {
    }

    /**
     * The chooser route is preferred to writing the wallpaper directly.
     */
    public static boolean prefersChooser() {
        return true;
    }

    /**
     * There is no fallback dialog: a missing chooser sets the wallpaper from the asset stream.
     */
    public static boolean hasChooserFallback() {
        return false;
    }

    /**
     * Shows the fallback dialog; as hasChooserFallback() says, there is none.
     */
    public static void showChooserFallback(Activity activity) {
    }
}
