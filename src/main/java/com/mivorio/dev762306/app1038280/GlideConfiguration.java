package com.mivorio.dev762306.app1038280;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Passes PREFER_ARGB_8888 to the builder. That format uses four bytes per pixel with alpha,
 * against two for RGB_565.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
