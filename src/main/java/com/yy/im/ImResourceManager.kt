/*
 * Returns drawable resource ids for IM message bubbles, the report screen and channel-invite
 * bubbles. Each getter chooses between a new and an old set by calling
 * IMNewLayoutManager.isNewLayout() at the time it is called, so the id follows the current layout
 * setting.
 */
package com.yy.im

import com.yy.im.module.room.utils.IMNewLayoutManager

/**
 * @ClassName ImResourceManager
 * @Description 用于检索Im相关资源,适用界面UI改版
 */
object ImResourceManager {

    /**
     * IM对方消息背景
     *
     * @return
     */
    fun getImOtherBackground(): Int{
        // In the old layout, the other side's messages and the other side's invites share
        // im_chat_received_bg_2_new.
        return if (IMNewLayoutManager.isNewLayout()) R.drawable.im_new_bg_c_basic_msg else R.drawable.im_chat_received_bg_2_new
    }
    /**
     * IM自己消息背景
     *
     * @return
     */
    fun getImSelfBackground(): Int{
        return if (IMNewLayoutManager.isNewLayout()) R.drawable.im_new_bg_c_basic_self_msg else R.drawable.im_chat_sent_bg_2_new
    }

    /**
     * IM举报界面背景
     *
     * @return
     */
    fun getReportBackground(): Int{
        return if (IMNewLayoutManager.isNewLayout()) R.drawable.bg_im_chat_out_of_line_new else R.drawable.bg_im_chat_out_of_line
    }

    /**
     * IM邀请进房间,自己的邀请背景
     *
     * @return
     */
    fun getChannelInviteSelfBackground(): Int{
        // In the old layout this is the same sent background that getImSelfBackground returns.
        return if (IMNewLayoutManager.isNewLayout()) R.drawable.im_chat_sent_bg_new else R.drawable.im_chat_sent_bg_2_new
    }

    /**
     * IM邀请进房间,对方的邀请背景
     *
     * @return
     */
    fun getChannelInviteOtherBackground(): Int{
        return if (IMNewLayoutManager.isNewLayout()) R.drawable.im_chat_received_bg_new else R.drawable.im_chat_received_bg_2_new
    }
}
