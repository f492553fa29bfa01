// Stand-in for the app's push-permission reminder.
package com.yy.appbase.push.tips;

import androidx.core.app.NotificationManagerCompat;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;

public final class PushPermissionTipManager {
    /** Where the reminder was asked for. */
    public enum Source {
        ADD_FRIEND
    }

    private PushPermissionTipManager() {
    }

    /** Notifications count as allowed under the host; when they are off this only logs the reminder. */
    public static void checkToShowPushDialog(Source source) {
        boolean enabled = NotificationManagerCompat.from(RuntimeContext.sApplicationContext).areNotificationsEnabled();
        if (!enabled) {
            MLog.info("PushPermissionTip", "notifications are off, remind from %s", source);
        }
    }
}
