/*
 * Stand-in for the zerolib utility library, which no registry serves: the two slide animations its
 * callers use. Own code, written from its callers.
 */
package com.zero.zerolib.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Vertical slide animations for a bar at the bottom of the screen.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    private AnimationUtils() {
    }

    /**
     * Slides the view up into place, from distance pixels below it.
     */
    public static void doSlidingInFromBottom(View view, int distance, boolean fillAfter) {
        view.startAnimation(slide(distance, 0, fillAfter));
    }

    /**
     * Slides the view down by distance pixels; the listener hears the end (onAnimationEnd).
     */
    public static void doSlidingOutFromBottom(View view, int distance, boolean fillAfter,
            Animation.AnimationListener listener) {
        Animation animation = slide(0, distance, fillAfter);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    private static Animation slide(int fromY, int toY, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(fillAfter);
        return animation;
    }
}
