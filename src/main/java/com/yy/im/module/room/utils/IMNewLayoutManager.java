package com.yy.im.module.room.utils;

import com.yy.base.utils.SettingFlags;

/** Whether the chat page uses its new bubble layout; a user setting, off by default. */
public final class IMNewLayoutManager {
    private static final String KEY_NEW_LAYOUT = "key_im_new_layout";

    private IMNewLayoutManager() {
    }

    public static boolean isNewLayout() {
        return SettingFlags.getBoolean(KEY_NEW_LAYOUT, false);
    }
}
