/*
 * Builds a fixed session-list entry for a start-show notice from a StartShowNoticeBean, with the
 * bean's nick in the subtitle and its ts as the time.
 */
package com.yy.im.model

import com.yy.base.utils.ResourceUtils
import com.yy.im.R
import com.yy.im.session.bean.StartShowNoticeBean

class ShowNoticeEntranceSession(mLastMessage: StartShowNoticeBean) : ChatSession<StartShowNoticeBean>(
    19, mLastMessage
) {


    override fun initial() {
        val im = lastMessage

        titleBold = true
        avatarType = 1
        setTitle(ResourceUtils.getString(R.string.im_notice_anchor_start_show_title))
        // A constant id, so every entry of this kind shares one session id.
        setSessionId("-12")
        setSubTitle(ResourceUtils.getString(R.string.im_notice_anchor_start_show, im.nick))
        // ts is in seconds
        setTimeStr(im.ts * 1000)
        defaultAvatar = R.drawable.icon_start_show_notice

    }
}
