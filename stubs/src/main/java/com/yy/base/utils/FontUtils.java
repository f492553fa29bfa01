// Stand-in for the app framework's font helper: the app's fonts map to system typefaces.
package com.yy.base.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontUtils {

    public enum FontType {
        ROBOTO_BOLD,
        ROBOTO_MEDIUM,
        DINMittelschriftAlternate,
        HagoNumber,
        HagoTitle,
        WenYueXinQingNianTi
    }

    private FontUtils() {
    }

    public static Typeface getTypeFace(FontType type) {
        switch (type) {
            case ROBOTO_BOLD:
            case HagoTitle:
                return Typeface.DEFAULT_BOLD;
            case ROBOTO_MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case DINMittelschriftAlternate:
            case HagoNumber:
                return Typeface.create("sans-serif-condensed", Typeface.BOLD);
            default:
                return Typeface.SERIF;
        }
    }

    public static void setFontType(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
