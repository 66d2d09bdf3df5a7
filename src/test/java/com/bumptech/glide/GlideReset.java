package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;

/**
 * Test helper: Glide's singleton, and the retriever's request manager for the application that
 * holds it, outlive a Robolectric test. A load still running when a test ends is never delivered,
 * and a later load of the same photo waits on it. Glide.tearDown() is package-private in 3.8.0.
 */
public final class GlideReset {
    private GlideReset() {
    }

    public static void reset() throws ReflectiveOperationException {
        Glide.tearDown();
        final Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        applicationManager.set(RequestManagerRetriever.get(), null);
    }
}
