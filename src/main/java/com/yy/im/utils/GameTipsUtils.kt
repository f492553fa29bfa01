/*
 * Maps a game-invite operation code to a localized status tip, with a timeout flag turning cancel
 * or refuse into the expired text.
 */
package com.yy.im.utils

import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.im.R

object GameTipsUtils {

    fun getTips2(opr: Int, isSelf: Boolean, isTimeout: Boolean): String? {
        // Starts empty, so codes other than 0, 1 and 3, or a lookup that throws, return an empty
        // string.
        var ret: String? = ""
        try {
            when (opr) {
                //取消
                0 -> {
                    // Code 0: a timeout shows expired instead of cancelled; code 1 below follows
                    // the same rule with refused.
                    ret = if (isTimeout) ResourceUtils.getString(R.string.im_game_invite_expired) else ResourceUtils.getString(
                        R.string.im_game_invite_cancel
                    )
                }
                //拒绝
                1 -> {
                    ret = if (isTimeout) ResourceUtils.getString(R.string.im_game_invite_expired) else ResourceUtils.getString(
                        R.string.im_game_invite_refused
                    )
                }
                //过期
                3 -> ret = ResourceUtils.getString(R.string.im_game_invite_expired)

            }
        } catch (e: Exception) {
            MLog.error("GameInviteTipsUtil", e)
        }

        return ret
    }
}
