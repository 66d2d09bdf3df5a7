package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the gallery's asset images through Glide and keeps each loaded drawable, one instance
 * per application.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        final Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ImageLoader(application);
        }
        return instance;
    }

    /**
     * Returns the drawable of the asset path when it is loaded already. Otherwise returns null and
     * loads it, then hands it to the request.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageRequest request) {
        final BitmapDrawable drawable = drawables.get(path);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                final BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                drawables.put(path, loaded);
                request.deliver(loaded);
            }
        });
        return null;
    }
}
