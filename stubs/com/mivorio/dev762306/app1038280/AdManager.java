/*
 * STAND-IN for the ad service, which is not rebuilt here. It serves no ad: every call leaves the
 * ad slot empty and hidden, so the slot takes no room on the screen.
 */
package com.mivorio.dev762306.app1038280;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {
    private AdManager() {
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        hide(adLayout);
    }

    public static void showAds(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void onActivityCreated() {
    }

    private static void hide(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
