/*
 * Implements the Glide target interface as an inert target: it ignores every placeholder, failure,
 * resource and lifecycle callback, and only stores and reads back its request through the
 * RequestHolder passed to the constructor.
 */
package com.mivorio.dev518376.app490889;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    private RequestHolder request;

    public ClearingTarget(RequestHolder request) {
        this.request = request;
    }

    @Override
    public void a(Drawable placeholder) {
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
    }

    @Override
    public void b(Drawable placeholder) {
    }

    @Override
    public void a(com.bumptech.glide.f.b.g cb) {
        // The callback is given Integer.MIN_VALUE for both dimensions before the exception is
        // thrown, so it has already run when the error propagates.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void a(b_2 request) {
        this.request.setRequest(request);
    }

    @Override
    public b_2 a() {
        return request.getRequest();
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
