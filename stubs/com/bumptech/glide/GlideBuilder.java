/*
 * Stand-in for Glide 3's GlideBuilder (the app calls a shrunk build whose member names no
 * published jar has). It carries the options that a GlideModule sets: g is the decode format.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public final class GlideBuilder {
    /** The format to decode bitmaps in; null leaves Glide's default. */
    public DecodeFormat g;
}
