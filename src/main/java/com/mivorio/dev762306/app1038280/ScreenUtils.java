package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen measures for the grids.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The width of the screen held upright, in pixels: the shorter side.
     */
    public static int getScreenWidth(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Columns scale in landscape, where a grid is wider than the upright screen: more columns
     * keep the cells at their upright width.
     */
    public static boolean shouldScaleColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
