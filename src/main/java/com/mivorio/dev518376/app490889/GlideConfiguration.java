/*
 * Tells Glide to prefer decoding bitmaps in ARGB_8888 format, that is full 32-bit colour with
 * alpha, by setting that option on the builder it is given.
 */
package com.mivorio.dev518376.app490889;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
