/*
 * Configures Glide through its module hook: applyOptions sets the decode format to prefer
 * ARGB_8888, full 32-bit color with alpha, and registerComponents adds no custom components.
 */
package com.mivorio.dev762306.app1038280;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // nothing to register
    }
}
