/*
 * Stand-in for Glide 3's Request. A target only holds its request, so the app calls no member.
 */
package com.bumptech.glide.f;

public interface b_2 {
}
