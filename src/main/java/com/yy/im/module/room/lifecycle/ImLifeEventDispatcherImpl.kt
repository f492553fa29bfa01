package com.yy.im.module.room.lifecycle

import com.yy.framework.core.NotificationCenter
import com.yy.im.msg.ImNotificationDef

/** Tells the rest of the app what happens on the chat page (a message sent to a user). */
class ImLifeEventDispatcherImpl {

    /** A message with [content] was sent to [targetUid]: posts IM_SEND_MSG_EVENT. */
    fun onSendMsgEvent(targetUid: Long, content: String?) {
        val center = NotificationCenter.getGlobalInstance()
        // The payload is a Pair of the target uid and the content. A null content goes out as an
        // empty string, so the second value is never null.
        center.notify(center.obtainNotification(ImNotificationDef.IM_SEND_MSG_EVENT, Pair(targetUid, content ?: "")))
    }
}
