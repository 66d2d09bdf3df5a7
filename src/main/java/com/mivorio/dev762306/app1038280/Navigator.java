/*
 * Starts another screen by handing the given intent straight to the asking activity, adding no
 * flags.
 */
package com.mivorio.dev762306.app1038280;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the screens.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
