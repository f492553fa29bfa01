// Stand-in for the app framework's color parser.
package com.yy.base.utils;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** "#RRGGBB" or "#AARRGGBB"; a missing or bad value gives transparent. */
    public static int parseColor(String color) {
        if (color == null || color.isEmpty()) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
