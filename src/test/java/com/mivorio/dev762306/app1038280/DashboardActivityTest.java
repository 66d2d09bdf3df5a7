/*
 * Tests the DashboardActivity base through a minimal subclass whose action bar hiding and list of
 * class names come from static fields that open sets before building the activity, since
 * Robolectric makes the instance itself. It checks where the screen finds itself in its list, the
 * share and up menu items, and that ConfigLoader's run number stays fixed within a run and rises
 * by one with the next.
 */
package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends TestSupport {

    /** The smallest screen that DashboardActivity can be: no screen of the app extends it. */
    public static class Dashboard extends DashboardActivity {
        static boolean hideActionBar;
        static String[] classNames = {};

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        public String[] getActivityClassNames() {
            return classNames;
        }
    }

    private static Dashboard open(boolean hideActionBar, String... classNames) {
        Dashboard.hideActionBar = hideActionBar;
        Dashboard.classNames = classNames;
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void resolvesItsPlaceInTheListUnlessTheActionBarIsHidden() {
        final String self = "DashboardActivityTest$Dashboard";
        // The list holds class names relative to the package, so the nested class appears under
        // its binary name with $; it sits at index 1, and a list without it gives -1.
        assertEquals(1, open(false, "Gallery219120", self).activityIndex);
        assertEquals(-1, open(false, "Gallery219120").activityIndex);

        final Dashboard hidden = open(true, "Gallery219120", self);
        assertFalse(hidden.getSupportActionBar().isShowing());
        // With the action bar hidden the index stays -1 even though the list names this class.
        assertEquals(-1, hidden.activityIndex);
    }

    @Test
    public void shareItemSharesTheAppAndUpFinishes() {
        final Dashboard dashboard = open(false);
        final MenuItem share = shadowOf(dashboard).getOptionsMenu().findItem(R.id.share);
        assertNotNull(share.getIcon());
        assertEquals(dashboard.getString(R.string.options_menu_share), share.getTitle().toString());

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        final Intent send = TestSupport.chosen(dashboard, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

        assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void sessionIdStaysWithinARunAndGrowsByOneWithTheNext() {
        final Context context = RuntimeEnvironment.getApplication();
        // The preference still holds the last number, so after this reset the next call stores and
        // returns that number plus one.
        ConfigLoader.sessionId = -1; // a new process starts with no number
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final int run = index.sessionId;
        // The screen's number must equal ConfigLoader's cached one, since both come from the same
        // run.
        assertEquals(run, ConfigLoader.getSessionId(context));

        ConfigLoader.sessionId = -1;
        assertEquals(run + 1, ConfigLoader.getSessionId(context));
        assertEquals(run + 1, ConfigLoader.getSessionId(context));
    }
}
