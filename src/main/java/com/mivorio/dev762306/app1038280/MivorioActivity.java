package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

/**
 * Base of the gallery screens: applies the theme, sets up the layout, title, up button and ads.
 */
public abstract class MivorioActivity extends MivorioRecyclerActivity {

    /**
     * Placement and licence settings of the screens.
     */
    public static class AdConfig {
        /**
         * The placement "none" shows no banner.
         */
        public boolean isBannerEnabled(Context context, String placement) {
            return !"none".equals(placement);
        }

        /**
         * There is no licence server to ask, so the licence is always refused.
         */
        public boolean isLicensed(Context context, String placement) {
            return false;
        }
    }

    protected abstract boolean hasHomeButton();

    protected abstract String getScreenTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowBanner();

    protected abstract void setLayout();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when shouldShowBanner() is true; the screens hand their ad slot to AdManager.
     */
    public void setupAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected void initializeScreen() {
        setLayout();
        setTitle(getActivityTitle());

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && hasHomeButton()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (shouldShowBanner()) {
            setupAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ConfigLoader.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
