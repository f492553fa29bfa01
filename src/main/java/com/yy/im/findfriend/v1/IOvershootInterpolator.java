package com.yy.im.findfriend.v1;

import android.view.animation.Interpolator;

/** Goes a little past the end and settles back (tension 2). */
public class IOvershootInterpolator implements Interpolator {
    private static final float TENSION = 2f;

    @Override
    public float getInterpolation(float t) {
        // t is shifted by -1. Then 0 maps to 0, 1 maps to 1, and 0.8 maps to 1.056.
        t -= 1f;
        return t * t * ((TENSION + 1) * t + TENSION) + 1f;
    }
}
