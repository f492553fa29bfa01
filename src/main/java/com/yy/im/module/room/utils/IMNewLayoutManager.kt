package com.yy.im.module.room.utils

import com.yy.base.utils.SettingFlags

/**
 * Whether the chat page uses the new bubble layout: on unless the setting turns it off.
 */
object IMNewLayoutManager {
    private const val KEY_NEW_LAYOUT = "key_im_new_layout"

    /**
     * Defaults to true when the setting was never written.
     */
    fun isNewLayout(): Boolean = SettingFlags.getBoolean(KEY_NEW_LAYOUT, true)
}
