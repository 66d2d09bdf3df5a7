package com.mivorio.dev762306.app1038280;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the device lets the app do.
 */
public final class FeatureChecker {
    private FeatureChecker() {
    }

    /**
     * True when the device has no wallpaper, or the user may not change it.
     */
    public static boolean isWallpaperDisabled() {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported();
    }

    /**
     * A chooser that shares a link to this app.
     */
    public static Intent createShareIntent(Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
