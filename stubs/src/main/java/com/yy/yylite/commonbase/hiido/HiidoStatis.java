// Stand-in for the analytics reporter: it only logs.
package com.yy.yylite.commonbase.hiido;

import android.util.Log;

/** Analytics: every report is written to the log and goes nowhere else. */
public final class HiidoStatis {

    private static final String TAG = "HiidoStatis";

    private HiidoStatis() {
    }

    public static void reportEvent(HiidoEvent event) {
        Log.d(TAG, "event " + event);
    }

    public static void reportEventNow(HiidoEvent event) {
        Log.d(TAG, "event now " + event);
    }

    /** content: a StatisContent (key/value fields); only its text is logged. */
    public static void reportContent(Object content) {
        Log.d(TAG, "content " + content);
    }

    public static void reportReturnCode(int scode, String uri, long timeMs, String code) {
        Log.d(TAG, "return code " + scode + " " + uri + " " + timeMs + "ms " + code);
    }
}
