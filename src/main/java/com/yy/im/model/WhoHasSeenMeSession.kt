package com.yy.im.model

import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.im.R

import net.ihago.base.api.accessrecords.AccessInfo

class WhoHasSeenMeSession(val initMessage: List<AccessInfo>) : ChatSession<List<AccessInfo>>(
    17, initMessage
) {
    private val TAG = "WhoHasSeenMeSession"

    override fun initial() {
        titleBold = true
        avatarType = 1
        setTitle(ResourceUtils.getString(R.string.title_who_has_seen_me))
        setSessionId("10")
        setSubTitle(ResourceUtils.getString(R.string.sub_title_who_has_seen_me))
        // Adds rather than assigns, so repeated initial calls accumulate the list size onto any
        // existing count; an empty list adds nothing.
        unReadCounts += lastMessage.size
        // Unlike the other sessions, this multiplies a millisecond clock by 1000 rather than a
        // seconds value.
        setTimeStr(System.currentTimeMillis() * 1000)
        defaultAvatar = R.drawable.icon_who_has_seen_me
        MLog.debug(TAG, "initial, newLastMessage:$lastMessage")
    }

    /**
     * Expects time in seconds; it is scaled by 1000 before being stored.
     */
    fun updateTimeStr(time: Long) {
        setTimeStr(time * 1000)
    }

}
