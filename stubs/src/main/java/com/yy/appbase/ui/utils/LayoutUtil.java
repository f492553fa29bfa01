// Stand-in for the app's layout helpers.
package com.yy.appbase.ui.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class LayoutUtil {
    private LayoutUtil() {
    }

    /** Sets start/top/end/bottom drawables at their own size (start/end follow RTL). */
    public static void setCompoundDrawablesRelativeWithIntrinsicBounds(TextView view, Drawable start, Drawable top,
                                                                        Drawable end, Drawable bottom) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
}
