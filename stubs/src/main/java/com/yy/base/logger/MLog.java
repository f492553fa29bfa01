// Stand-in for the app framework's logger: writes through android.util.Log.
package com.yy.base.logger;

import android.util.Log;

import com.yy.base.env.RuntimeContext;

import java.util.Locale;

public final class MLog {

    private MLog() {
    }

    /** True when debug lines are not wanted (a release run). */
    public static boolean isLogLevelAboveDebug() {
        return !RuntimeContext.sIsDebuggable;
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args), lastThrowable(args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args), lastThrowable(args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args), lastThrowable(args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args), lastThrowable(args));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    /** Formats only when there are arguments, so a lone message may hold a '%'. */
    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static Throwable lastThrowable(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }
}
