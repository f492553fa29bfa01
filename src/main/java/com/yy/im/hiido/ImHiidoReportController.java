/*
 * Runs the notification check as soon as the controller is built. For a logged-in user it reports
 * whether system notifications are enabled. A per-user flag stores the day of the last report, so
 * each user is reported at most once per day.
 */
package com.yy.im.hiido;

import androidx.core.app.NotificationManagerCompat;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.Environment;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Made a few seconds after start-up: reports once a day per user whether system notifications
 * (needed for IM pushes) are on.
 */
public class ImHiidoReportController extends DefaultController {
    private static final String TAG = "ImHiidoReportController";
    private static final String KEY_LAST_REPORT_DAY = "key_im_hiido_last_report_day_";
    private static final long DAY_MS = 24 * 3600 * 1000L;

    public ImHiidoReportController(Environment env) {
        super(env);
        reportNotifyPermission();
    }

    private void reportNotifyPermission() {
        long uid = AccountUtil.getUid();
        // With no logged-in user nothing is reported and no flag is written, so a later login can
        // still report that day.
        if (uid <= 0) {
            return;
        }
        String key = KEY_LAST_REPORT_DAY + uid;
        // Whole days since the epoch in UTC: at 172,800,000 ms the result is 2. The day therefore
        // changes at UTC midnight, not local midnight.
        long today = System.currentTimeMillis() / DAY_MS;
        // The default of -1 never matches a day count, so the first run for a uid always reports.
        if (SettingFlags.getLongValue(key, -1L) == today) {
            return;
        }
        // The flag is saved before the report, so a second start the same day skips it.
        SettingFlags.setLongValue(key, today);
        boolean enabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        MLog.info(TAG, "notification enabled: " + enabled);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023799")
                .put("function_id", "im_notify_permission")
                .put("state", enabled ? "1" : "0"));
    }
}
