// Stand-in for the app framework's resource reader over the application context.
package com.yy.base.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.yy.base.env.RuntimeContext;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    private static Resources res() {
        return RuntimeContext.sApplicationContext.getResources();
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return res().getString(resId, args);
    }

    public static int getColor(int resId) {
        return RuntimeContext.sApplicationContext.getColor(resId);
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return RuntimeContext.sApplicationContext.getDrawable(resId);
    }
}
