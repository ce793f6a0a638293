package com.mivorio.dev518376.app490889;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Runnable that starts an animation on a view unless the view is gone.
 */
final class AnimationStarter implements Runnable {
    /**
     * The view of this animation
     */
    private final WeakReference<View> viewRef;

    /**
     * The animation to run on this animation's view, if it's not gone.
     */
    private final Animation animation;

    /**
     * Constructor - needs to know what to animate.
     *
     * @param view       the view of this animation
     * @param animFadeIn the Animation to start on this view
     */
    public AnimationStarter(View view, Animation animFadeIn) {
        // A weak reference is used so that a pending run does not keep a detached view alive. If
        // the view has been collected, run does nothing.
        viewRef = new WeakReference<>(view);
        animation = animFadeIn;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        final Animation anim = this.animation;
        if (view != null && anim != null) {
            // The animation is skipped only for GONE. A view that is INVISIBLE still gets the
            // animation started.
            if (view.getVisibility() == View.GONE) {
                return;
            }

            view.startAnimation(anim);
        }
    }
}
