// Stand-in for the app framework's date format factory.
package com.yy.base.utils.xml;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
