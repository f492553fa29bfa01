// Stand-in for the app's entry-action statistics: only logs.
package com.yy.appbase.useractionstat;

import com.yy.base.logger.MLog;

public final class UserEnterActionStat {
    private static final String TAG = "UserEnterActionStat";

    private UserEnterActionStat() {
    }

    public static void onFloawWindowClick(String what) {
        MLog.info(TAG, "float window click %s", what);
    }

    public static void onFloawToastShow(String noticeId, String stat) {
        MLog.info(TAG, "float toast show %s %s", noticeId, stat);
    }
}
