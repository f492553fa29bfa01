// Stand-in for the app framework's string helpers: null-safe compare, format and parse.
package com.yy.base.utils;

import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The string, or "" for null. */
    public static String notNull(String s) {
        return s == null ? "" : s;
    }

    /** Formats in the default locale; a bad pattern gives the pattern back. */
    public static String format(String pattern, Object... args) {
        return format(Locale.getDefault(), pattern, args);
    }

    /** Formats with US digits and separators, whatever the device locale. */
    public static String formatWitUSLocal(String pattern, Object... args) {
        return format(Locale.US, pattern, args);
    }

    private static String format(Locale locale, String pattern, Object... args) {
        if (pattern == null) {
            return "";
        }
        try {
            return String.format(locale, pattern, args);
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    public static Spanned getHtmlText(int resId) {
        return Html.fromHtml(ResourceUtils.getString(resId), Html.FROM_HTML_MODE_LEGACY);
    }

    /** 0 when the text is not a number. */
    public static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int safeParseInt(String s) {
        return parseInt(s);
    }

    /** 0 when the text is not a number. */
    public static long parseLong(String s) {
        try {
            return s == null ? 0L : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** True only for "true" (any case) or "1". */
    public static boolean parseBoolean(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        return "1".equals(t) || Boolean.parseBoolean(t);
    }

    public static boolean safeParseBoolean(String s) {
        return parseBoolean(s);
    }
}
