/*
 * Shows Glide results in an ImageView, applying an optional ColorMatrix filter to each loaded
 * drawable and to placeholders. onResourceReady filters the resource, hands it to the superclass,
 * and then keeps it in drawable so that b() and c() can start and stop it and setColorMatrix can
 * refilter it later.
 */
package com.mivorio.dev518376.app490889;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {

	private int loopCount;
	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.a.b drawable;

	{
		// Nothing in the class changes this value; it is passed unchanged to each remembered
		// drawable's a(int) call.
		loopCount = -1;
	}
	
	public ColorMatrixImageTarget(ImageView imageView, ColorMatrix colorMatrix) {
		this(imageView, colorMatrix, (byte) 0);
	}

	private ColorMatrixImageTarget(ImageView imageView, ColorMatrix colorMatrix, byte unused) {
		super(imageView);
		this.colorMatrix = colorMatrix;
	}

	/**
	 * A new matrix reaches the screen at once only if a drawable has already loaded; otherwise it
	 * waits for the next resource or placeholder, and a null matrix leaves the current drawable
	 * with its old filter.
	 */
	public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.a(loopCount);
            showDrawable(drawable);
        }
    }

	private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) h).setImageDrawable(drawable);
	}

	@Override
	public void a(Drawable placeholder) {
		super.a(placeholder);
	}

	@Override
    public final void a(Object resource) {
	    showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

	public void onResourceReady(com.bumptech.glide.load.resource.a.b resource,
			com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
	    // Square special case: both the view and the frame must be within 0.05 of a 1:1 ratio, so
	    // a 400x390 view (1.026) with a 100x100 frame (1.0) qualifies; a zero height gives an
	    // infinite or NaN ratio, which fails the test.
	    if (!resource.a()) {
    		float imageViewAspectRatio = ((ImageView) h).getWidth()/((float)((ImageView) h).getHeight());
    		float frameAspectRatio = resource.getIntrinsicWidth()/(float) resource.getIntrinsicHeight();
            if ( (Math.abs(imageViewAspectRatio - 1) <= 0.05F) && (Math.abs(frameAspectRatio - 1) <= 0.05F) ) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
            }
		}
        if (resource!=null && colorMatrix!=null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() keeps the filter from reaching other drawables that share this one's state.
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        super.a(resource, animation);
		drawable = resource;
		drawable.a(loopCount);
		drawable.start();
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c animation) {
		onResourceReady((com.bumptech.glide.load.resource.a.b) resource, animation);
	}

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}

	@Override
	public final void b() {
		if (drawable != null) {
			drawable.start();
		}
	}

	@Override
	public final void b(Drawable placeholder) {
		super.b(placeholder);
	}

	@Override
	public final void c() {
		if (drawable != null) {
			drawable.stop();
		}
	}

	@Override
    public final void c(Drawable placeholder) {
		if (placeholder!=null && colorMatrix!=null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			placeholder.mutate();
			placeholder.setColorFilter(colorFilter);
        }
		((ImageView) h).setImageDrawable(placeholder);
    }	
}
