// Stand-in for the app framework's named setting switches, read from SettingFlags.
package com.yy.base.utils;

public final class SettingFlagBaseKeys {

    /** When on, push toasts queue by priority instead of replacing one another. */
    public static final String NOTIFY_TOAST_PRIORITY_ENABLE = "key_notify_toast_priority_enable";

    private SettingFlagBaseKeys() {
    }

    public static boolean isNotifyToastPriorityEnable() {
        return SettingFlags.getBoolean(NOTIFY_TOAST_PRIORITY_ENABLE, false);
    }
}
