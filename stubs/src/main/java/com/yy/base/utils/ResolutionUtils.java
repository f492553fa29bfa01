// Stand-in for the app framework's screen size and dp conversion helpers.
package com.yy.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.yy.base.env.RuntimeContext;

public final class ResolutionUtils {

    private ResolutionUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to whole pixels, rounded. */
    public static int dip2Px(float dp) {
        return Math.round(dp * metrics(RuntimeContext.sApplicationContext).density);
    }

    /** For callers passing whole dp (Kotlin does not widen Int to Float). */
    public static int dip2Px(int dp) {
        return dip2Px((float) dp);
    }

    public static int getScreenWidth() {
        return getScreenWidth(RuntimeContext.sApplicationContext);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }
}
