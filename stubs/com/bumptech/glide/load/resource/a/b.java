/*
 * Stand-in for Glide 3's GlideDrawable: a drawable that may animate; a() says whether it does,
 * and a(int) sets how often it loops.
 */
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class b extends Drawable implements Animatable {
    public abstract boolean a();

    public abstract void a(int loopCount);
}
