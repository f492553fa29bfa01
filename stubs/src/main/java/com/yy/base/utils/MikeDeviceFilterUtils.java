// Stand-in for the app framework's microphone click guard: a toggle too soon after the last is refused.
package com.yy.base.utils;

import android.os.SystemClock;

public final class MikeDeviceFilterUtils {

    /** The microphone needs this long after a toggle before the next one. */
    private static final long CLICK_DELAY_MS = 500;
    private static long sLastClick = -CLICK_DELAY_MS;

    private MikeDeviceFilterUtils() {
    }

    /** True when this click comes too soon after the last accepted one. */
    public static synchronized boolean needClickDelay() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < CLICK_DELAY_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
