/*
 * Stand-in for Glide 3's DecodeFormat, with the one format the app asks for: 32-bit ARGB.
 */
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
