package com.bumptech.glide;

/**
 * Test helper: Glide's singleton outlives a Robolectric test, and Glide.tearDown() is
 * package-private in 3.8.0.
 */
public final class GlideReset {
    private GlideReset() {
    }

    public static void reset() {
        Glide.tearDown();
    }
}
