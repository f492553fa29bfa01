// Stand-in for the app framework's image helpers: thumbnail url suffixes and local decoding.
package com.yy.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

public final class YYImageUtils {

    private static final int SMALL_SIZE = 75;

    private YYImageUtils() {
    }

    /** Url suffix asking the image server for a size x size thumbnail. */
    public static String getThumbnailPostfix(int size) {
        return getThumbnailPostfix(size, false);
    }

    public static String getThumbnailPostfix(int size, boolean webp) {
        return getThumbnailPostfixPx(size, size, webp);
    }

    public static String getThumbnailPostfixPx(int width, int height, boolean webp) {
        return String.format(Locale.US, "?thumb=%dx%d%s", width, height, webp ? "&format=webp" : "");
    }

    public static String getThumbSmall() {
        return getThumbnailPostfix(SMALL_SIZE);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
