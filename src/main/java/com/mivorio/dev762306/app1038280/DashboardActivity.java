/*
 * Base activity that on creation either hides the action bar or finds this activity's position in
 * getActivityClassNames, then shows ads if the subclass asks and always notifies AdManager. Its
 * options menu adds an always-visible share item, and each selection goes first to the share
 * intent, then to ConfigLoader, then to the superclass.
 */
package com.mivorio.dev762306.app1038280;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * DashboardActivity.java
 *
 * Base activity that sets up the action bar, ads and the share menu.
 *
 */
abstract public class DashboardActivity extends MivorioRecyclerActivity {


    private ImageView backgroundImage;
    /**
     * Stays -1 when the action bar is hidden or no name matches; it is resolved only while still
     * -1, so a value set before onCreate is kept.
     */
    int activityIndex = -1;


    abstract protected boolean shouldHideActionBar();
    abstract protected boolean shouldShowAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {

            // resolve the position of this activity in the list of activity class names
            final String[] activityClassNames = getActivityClassNames();
            final String className = getClass().getName();
            final String packageName = getPackageName() + ".";

            int index = -1;
            for (int i = 0; i < activityClassNames.length; i++) {
                // List entries are relative to the package, so each gets the package name and a
                // dot in front; with package com.example, entry Home matches class
                // com.example.Home.
                if (className.equals(packageName + activityClassNames[i])) {
                    index = i;
                    break;
                }
            }
            activityIndex = index;
        }

        if (shouldShowAds()) {
            //Here we'll display the ads that are intended for the specific activity.
           AdManager.showAds(this, findViewById(R.id.contentAdLayout));
        }

        // Runs on every creation, whether or not ads were shown.
        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the inflated menu with SHOW_AS_ACTION_ALWAYS, so share stays in the action
        // bar instead of the overflow.
        MenuItem item = menu.add(Menu.NONE , R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backgroundImage != null) {
            // unassign the drawables so they are free'ed in memory
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The first handler that returns true ends the chain, so share wins over ConfigLoader, and
        // ConfigLoader wins over the superclass.
        if (item.getItemId() == R.id.share){
            startActivity(FeatureChecker.createShareIntent(this));

            // we handled it
            return true;
        }
        else if (ConfigLoader.handleMenuItem(this, item)) {
            // we handled it
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        } else {

            // didn't handle it
            return false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {


        super.onStop();
    }

}
