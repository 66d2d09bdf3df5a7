package com.mivorio.dev762306.app1038280;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

/**
 * Settings kept between runs, and the menu items that every screen handles alike.
 */
public final class ConfigLoader {
    private static final String PREFERENCES = "config";
    private static final String SESSION_ID = "session_id";

    /**
     * This run's number; -1 until the first call of the run.
     */
    static int sessionId = -1;

    private ConfigLoader() {
    }

    /**
     * The number of this app run: the stored number of the last run plus one, the same for the
     * whole run.
     */
    public static synchronized int getSessionId(Context context) {
        if (sessionId == -1) {
            final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            sessionId = preferences.getInt(SESSION_ID, 0) + 1;
            preferences.edit().putInt(SESSION_ID, sessionId).apply();
        }
        return sessionId;
    }

    /**
     * The up item finishes the activity. Returns whether the item was handled.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
