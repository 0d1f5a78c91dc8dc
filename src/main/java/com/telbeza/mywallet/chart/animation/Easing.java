/*
 * Holds the easing curve that chart animators use as their interpolator, mapping elapsed time from
 * 0 to 1 onto progress from 0 to 1.
 */
package com.telbeza.mywallet.chart.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /** Speeds up through the first half and slows down through the second. */
        EaseInOutQuad {
            @Override
            public float getInterpolation(float input) {
                // Doubling the input splits the curve into two halves that meet at 0.5. For
                // example, 0.25 gives t = 0.5 and returns 0.125, and 0.75 gives t = 0.5 after the
                // shift and returns 0.875, so the curve is symmetric and still reaches exactly 1
                // at input 1.
                float t = input * 2f;
                if (t < 1f) {
                    return 0.5f * t * t;
                }
                t -= 1f;
                return -0.5f * (t * (t - 2f) - 1f);
            }
        }
    }
}
