// Stand-in for the app framework's small null-safe collection and value helpers.
package com.yy.base.utils;

import java.util.Collection;
import java.util.Map;

public final class FP {

    private FP() {
    }

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static int size(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** The number as an int, or 0 for null. */
    public static int orInt(Number n) {
        return n == null ? 0 : n.intValue();
    }

    public static boolean anyNull(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object v : values) {
            if (v == null) {
                return true;
            }
        }
        return false;
    }
}
