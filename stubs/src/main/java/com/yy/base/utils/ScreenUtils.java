// Stand-in for the app framework's screen metrics holder.
package com.yy.base.utils;

public final class ScreenUtils {

    private static final ScreenUtils sInstance = new ScreenUtils();

    private ScreenUtils() {
    }

    public static ScreenUtils getInstance() {
        return sInstance;
    }

    public int getWidthPixels() {
        return ResolutionUtils.getScreenWidth();
    }
}
