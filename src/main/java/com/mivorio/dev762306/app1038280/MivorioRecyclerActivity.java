package com.mivorio.dev762306.app1038280;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: each names the activity classes of its list, relative to the
 * package (R.array.activity_000_classes).
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {
    public abstract String[] getActivityClassNames();
}
