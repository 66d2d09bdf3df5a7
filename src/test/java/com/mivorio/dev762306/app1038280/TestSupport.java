package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.GlideReset;

import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Test helper and base of the tests that start a screen: Glide delivers its loads on the main
 * looper after work on its own threads, and its singleton outlives a test, so it is reset after each.
 */
public abstract class TestSupport {
    @After
    public void resetGlide() throws ReflectiveOperationException {
        GlideReset.reset();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The intent inside the chooser that the screen started last, checked for its title. */
    static Intent chosen(Activity screen, int title) {
        final Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
