package com.yy.im.utils

import com.yy.appbase.account.AccountUtil
import com.yy.base.utils.SettingFlags

/** Small flags of the IM module kept in the settings, per user. */
object ImSpUtil {
    private const val KEY_ADD_FRIEND_GUIDE = "key_im_add_friend_guide_shown_"

    /** True until the add-friend guide has been shown once to this user. */
    fun showAddFriendGuide(): Boolean {
        // The key ends in the uid, so each user has their own flag. For example, uid 42 reads
        // key_im_add_friend_guide_shown_42.
        return !SettingFlags.getBoolean(KEY_ADD_FRIEND_GUIDE + AccountUtil.getUid(), false)
    }

    fun setAddFriendGuide() {
        SettingFlags.setBoolean(KEY_ADD_FRIEND_GUIDE + AccountUtil.getUid(), true)
    }
}
