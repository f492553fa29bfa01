// Stand-in for the app framework's time helpers.
package com.yy.base.utils;

import java.util.Calendar;

public final class TimeUtils {

    /** A length of time that converts counts of itself to milliseconds. */
    public static final class Span {
        private final long mMillis;

        Span(long millis) {
            mMillis = millis;
        }

        public long toMillis(long count) {
            return count * mMillis;
        }
    }

    public static final Span DAYS = new Span(24L * 60 * 60 * 1000);
    /** A month counted as 30 days. */
    public static final Span MONTHS = new Span(30L * 24 * 60 * 60 * 1000);

    private TimeUtils() {
    }

    /** The server's clock in milliseconds; the stand-in server runs in process on this clock. */
    public static long getServiceRealTime() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long millisA, long millisB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millisA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millisB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
