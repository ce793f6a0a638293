/*
 * Stand-in for Glide 3's SizeReadyCallback: a target reports its size in pixels through a.
 */
package com.bumptech.glide.f.b;

public interface g {
    void a(int width, int height);
}
