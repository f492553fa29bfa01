// Stand-in for the IM SDK's log hook.
package com.hummer.im._internals.log;

/** SDK log lines go to the logger the app sets (levels as android.util.Log: 4 info, 6 error). */
public class Log {
    public interface Logger {
        void log(int level, String message);
    }

    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void i(String tag, String message) {
        write(4, tag, message);
    }

    public static void e(String tag, String message) {
        write(6, tag, message);
    }

    private static void write(int level, String tag, String message) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(level, tag + " " + message);
        } else {
            android.util.Log.println(level, tag, message);
        }
    }
}
