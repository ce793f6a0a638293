/*
 * Stand-in for Glide 3's GlideAnimation: a returns true when it has put the resource into the
 * view itself, false to let the target set it without animation.
 */
package com.bumptech.glide.f.a;

import android.widget.ImageView;

public interface c<R> {
    boolean a(R current, ImageView view);
}
