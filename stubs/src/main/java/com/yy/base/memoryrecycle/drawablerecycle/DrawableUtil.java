// Stand-in for the app framework's drawable factory.
package com.yy.base.memoryrecycle.drawablerecycle;

import android.graphics.drawable.GradientDrawable;

import com.yy.base.utils.ResolutionUtils;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** A gradient with rounded corners; the radius is in dp. */
    public static GradientDrawable getRoundGradientDrawable(int radiusDp, int[] colors,
                                                            GradientDrawable.Orientation orientation) {
        GradientDrawable d = new GradientDrawable(orientation, colors);
        d.setCornerRadius(ResolutionUtils.dip2Px(radiusDp));
        return d;
    }
}
