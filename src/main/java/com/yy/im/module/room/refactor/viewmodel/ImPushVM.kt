/*
 * Adds a local notice asking the user to turn on push (type 11) once a chat holds at least
 * SHOW_PUSH_NOTICE_COUNT messages and the app's notifications are disabled. Two paths count
 * messages: onRecvMsgList checks the loaded list's size and stores it in messageCount, and each
 * global IM_ADD_NEW_MSG notification adds one to messageCount. hasPushNotice allows at most one
 * notice per view model, and any single received item also sets it, which suppresses the notice
 * from then on. The registration made in onInit is undone in onDestroy.
 */
package com.yy.im.module.room.refactor.viewmodel

import androidx.core.app.NotificationManagerCompat
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.logger.MLog
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.IMsgRecvListener
import com.yy.im.model.ChatMessageData
import com.yy.im.msg.ImNotificationDef

class ImPushVM: IMViewModel(), INotify {
    private var hasPushNotice: Boolean = false
    /**
     * Seeded from the list size, then advanced by notify; for example a list of 2 plus two
     * IM_ADD_NEW_MSG events reaches the threshold of 4.
     */
    private var messageCount = 0
    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ADD_NEW_MSG, this)


        mvpContext.imMsgVm.addMsgRecvListener(object: IMsgRecvListener {
            override fun onRecvMsgItem(imList: MutableList<IIMdata>, msg: IIMdata) {
                //初始化完成后的新消息
                super.onRecvMsgItem(imList, msg)
                hasPushNotice = true
            }

            override fun onRecvMsgList(imList: MutableList<IIMdata>, init: Boolean) {
                // With a threshold of 4, a list of 3 adds nothing, while a list of 4 with
                // notifications off gets the notice appended at its end.
                if(!hasPushNotice && imList.size >= SHOW_PUSH_NOTICE_COUNT) {
                    if(isNotificationClosed()){
                        val bean = createPushNoticeMessage()
                        mvpContext.hiidoReportVM.pushNotify()
                        // 先写入数据库，再加入当前列表
                        mvpContext.imMsgVm.addDBMsg(bean)
                        imList.add(ChatMessageData(bean))
                        hasPushNotice = true
                    }

                }
                messageCount = imList.size

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getGlobalInstance().unregister(ImNotificationDef.IM_ADD_NEW_MSG, this)
    }

/**
 * Uses the localized permission tip, the session id for this user pair and the current time as
 * both send times.
 */
private fun createPushNoticeMessage(): ImMessageDBBean {
        val sendTime = System.currentTimeMillis()
        val message = ImMessageDBBean()
        message.content = mContext.getString(R.string.push_pemission_tips)
        message.msgType = 11
        message.sessionId = Utils.getSessionId(
                AccountUtil.getUid(),
                mTargetUid
        )
        message.sendTime = sendTime
        message.clientSendTime = sendTime
        return message
}

    companion object {
        const val SHOW_PUSH_NOTICE_COUNT =4
    }

    private fun isNotificationClosed(): Boolean{
        // The check reflects the app-level notifications switch as reported by
        // NotificationManagerCompat.
        val mgr = NotificationManagerCompat.from(mContext)
        val isEnabled = mgr.areNotificationsEnabled()
        MLog.info("IMViewModel","areNotificationsEnabled: $isEnabled")
        return !isEnabled
    }

    override fun notify(notification: Notification?) {
        if(notification == null) {
            return
        }
        when(notification.id){
            ImNotificationDef.IM_ADD_NEW_MSG -> {
                messageCount++
                if(!hasPushNotice && messageCount >= SHOW_PUSH_NOTICE_COUNT) {
                        if(isNotificationClosed()){
                            val bean = createPushNoticeMessage()
                            hasPushNotice = true
                            // Unlike onRecvMsgList, this path hands the notice to
                            // addChatMsgHistory instead of calling addDBMsg and adding to a list.
                            mvpContext.imMsgVm.addChatMsgHistory(ChatMessageData(bean))
                        }
                }

            }
        }

    }

}
