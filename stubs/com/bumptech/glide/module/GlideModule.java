/*
 * Stand-in for Glide 3's GlideModule: Glide finds the app's module in the manifest's meta-data
 * and hands it the builder to set options on.
 */
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    void a(GlideBuilder builder);
}
