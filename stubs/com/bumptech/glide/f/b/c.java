/*
 * Stand-in for Glide 3's ImageViewTarget: it shows placeholders, error drawables and loaded
 * resources in its ImageView h. c(Drawable) puts a drawable into the view and a(Z) a resource.
 */
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.b_2;

public abstract class c<Z> implements i<Z> {
    protected final ImageView h;
    private b_2 request;

    public c(ImageView view) {
        h = view;
    }

    public abstract void a(Z resource);

    public void c(Drawable drawable) {
        h.setImageDrawable(drawable);
    }

    @Override
    public void a(Drawable placeholder) {
        c(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        c(errorDrawable);
    }

    @Override
    public void b(Drawable placeholder) {
        c(placeholder);
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
        if (glideAnimation == null || !glideAnimation.a(resource, h)) {
            a(resource);
        }
    }

    /** Reports the view's size once it has been laid out. */
    @Override
    public void a(final g cb) {
        // Reports the size after one post, even 0; Glide's ViewTarget waits for a valid size.
        h.post(new Runnable() {
            @Override
            public void run() {
                cb.a(h.getWidth(), h.getHeight());
            }
        });
    }

    @Override
    public void a(b_2 request) {
        this.request = request;
    }

    @Override
    public b_2 a() {
        return request;
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void e_() {
    }
}
