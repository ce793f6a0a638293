/*
 * Stand-in for Glide 3's Target: a(Drawable) load started, a(Exception, Drawable) load failed,
 * a(Z, c) resource ready, b(Drawable) load cleared, a(g) size wanted, a(b_2)/a() its request,
 * and b(), c(), e_() the start, stop and destroy of its lifecycle.
 */
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

public interface i<Z> {
    void a(Drawable placeholder);

    void a(Exception e, Drawable errorDrawable);

    void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation);

    void b(Drawable placeholder);

    void a(g cb);

    void a(b_2 request);

    b_2 a();

    void b();

    void c();

    void e_();
}
