package com.yy.im.module.room.refactor.viewmodel

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IDBService
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.IMsgRecvListener
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.ExpiredMsgFilter
import com.yy.im.msg.ImNotificationDef

/**
 * The messages of the chat: loads the session's history from the user's box, sends text, picture
 * interactive-emoji, big-emoji and voice messages through the module's send service, and puts sent, received and
 * updated messages into the page's list. Listeners (local tips, game cards) see each change.
 */
class ImMsgVM : IMViewModel(), INotify {
    /**
     * Listeners are called in the order they were added. addMsgRecvListener skips one that is
     * already here.
     */
    private val mRecvListeners = mutableListOf<IMsgRecvListener>()
    /**
     * Stays false until the first history load; it tells listeners whether a load is the first
     * one.
     */
    private var mLoaded = false

    /**
     * Computed on every read from the current account and mTargetUid, so it follows whichever peer
     * is set at that moment.
     */
    private val sessionId: String
        get() = Utils.getSessionId(AccountUtil.getUid(), mTargetUid)

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        val center = NotificationCenter.getGlobalInstance()
        // These three registrations must match the three unregistrations in onDestroy. Otherwise
        // the global center keeps notifying a destroyed page.
        center.register(ImNotificationDef.IM_RECEIVE_NEW_MSG, this)
        center.register(ImNotificationDef.IM_ADD_NEW_MSG, this)
        center.register(ImNotificationDef.IM_UPDATE_MSG, this)
    }

    override fun onDestroy() {
        val center = NotificationCenter.getGlobalInstance()
        center.unregister(ImNotificationDef.IM_RECEIVE_NEW_MSG, this)
        center.unregister(ImNotificationDef.IM_ADD_NEW_MSG, this)
        center.unregister(ImNotificationDef.IM_UPDATE_MSG, this)
        mRecvListeners.clear()
        super.onDestroy()
    }

    fun addMsgRecvListener(listener: IMsgRecvListener) {
        if (!mRecvListeners.contains(listener)) {
            mRecvListeners.add(listener)
        }
    }

    /**
     * Null when the DB service or the user's box is missing; callers then skip storing or
     * deleting.
     */
    private fun box() = serviceManager.getService(IDBService::class.java)?.boxForCurUser(ImMessageDBBean::class.java)

    /** Loads the stored messages of this chat, oldest first, into the list. */
    fun loadHistory() {
        val box = box() ?: return
        val session = sessionId
        box.getAll { all ->
            val mine = ArrayList(all.orEmpty().filter { it.sessionId == session })
            // Sorted by send time, with ties broken by id, so rows sent in the same millisecond
            // keep a fixed order.
            val list: MutableList<IIMdata> = ExpiredMsgFilter().filterExpired(mine)
                .sortedWith(compareBy<ImMessageDBBean>({ it.sendTime }, { it.id }))
                .map { ChatMessageData(it) }
                .toMutableList()
            // Set before the listeners run, so only the first load of this VM reports init as
            // true.
            val init = !mLoaded
            mLoaded = true
            // Iterates over a copy, so a listener may add listeners while it is being called.
            // Listeners see and may change the list before it is shown.
            mRecvListeners.toList().forEach { it.onRecvMsgList(list, init) }
            mvpContext?.imPublicScreenVM?.setMessages(list)
        }
    }

    /** Adds a message kept only on this page (a local tip). */
    fun addChatMsgHistory(data: ChatMessageData) {
        mvpContext?.imPublicScreenVM?.appendMessages(listOf(data))
    }

    /** Stores a local message in the user's box and shows it. */
    fun addDBMsg(bean: ImMessageDBBean) {
        // A bean without a session gets this chat's session, so the session checks in loadHistory
        // and notify match it.
        if (bean.sessionId.isNullOrEmpty()) {
            bean.sessionId = sessionId
        }
        box()?.addItem(bean)
        onNewMessage(bean)
    }

    fun deleteDBMsg(bean: ImMessageDBBean?) {
        bean ?: return
        box()?.deleteItem(bean)
        mvpContext?.imPublicScreenVM?.removeMessage(bean)
    }

    fun sendTextMsg(content: String, toUid: Long, avatar: String?, nick: String?) {
        // Building and sending run on a worker thread; the report below does not wait for them.
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendTextMsg(content, toUid, avatar, nick, null)
            sendService()?.sendOldIMToDbMsg(pair.first, pair.second, null)
        }
        mvpContext?.hiidoReportVM?.onTxtReport(content)
    }

    /** An interactive emoji: a text message of type 14 whose reserve1 holds the emoji type. */
    fun sendInEmojiMsg(type: Int, content: String, toUid: Long, avatar: String?, nick: String?) {
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendTextMsg(content, toUid, avatar, nick, mapOf("emoji_type" to type.toString()))
            pair.first.msgType = 14
            pair.first.reserve1 = type.toString()
            sendService()?.sendOldIMToDbMsg(pair.first, pair.second, null)
        }
    }

    /** A picture, gif or sticker; [emojiFrom] tells the report where it was picked. */
    fun sendImgMsg(localPath: String?, url: String?, tag: String?, toUid: Long, avatar: String?, nick: String?,
                   width: Int, height: Int, gifFrom: Int, tinyGif: String?, emojiType: Int, emojiFrom: Int) {
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendImageMsg(localPath, url, true, tag, toUid, avatar, nick, width, height,
                gifFrom, tinyGif, emojiType, false, mapOf("emoji_from" to emojiFrom.toString()))
            sendService()?.sendOldIMToDbMsg(pair.first, pair.second, null)
        }
    }

    /** A big emoji picked on the big-face page. */
    fun sendBigEmojiMsg(emoji: String, toUid: Long, nick: String?) {
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendBigEmojiMsg(emoji, toUid, nick)
            sendService()?.sendOldIMToDbMsg(pair.first, pair.second, null)
        }
    }

    /** A recorded voice message of [duration] ms. */
    fun sendVoiceMsg(url: String, duration: Long, toUid: Long, nick: String?) {
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendVoiceMsg(url, duration, toUid, nick)
            sendService()?.sendOldIMToDbMsg(pair.first, pair.second, null)
        }
    }

    private fun sendService() = serviceManager.getService(ImService::class.java)?.sendService

    override fun notify(notification: Notification?) {
        notification ?: return
        when (notification.id) {
            // Messages of other sessions are ignored.
            ImNotificationDef.IM_ADD_NEW_MSG -> (notification.extObj as? ImMessageDBBean)?.let {
                if (it.sessionId == sessionId) onNewMessage(it)
            }
            // A batch of received messages; items that are not message beans are skipped.
            ImNotificationDef.IM_RECEIVE_NEW_MSG -> (notification.extObj as? List<*>)?.forEach {
                if (it is ImMessageDBBean && it.sessionId == sessionId) onNewMessage(it)
            }
            ImNotificationDef.IM_UPDATE_MSG -> (notification.extObj as? ImMessageDBBean)?.let {
                if (it.sessionId == sessionId) mvpContext?.imPublicScreenVM?.updateMessage(it)
            }
        }
    }

    /** A sent or received message: listeners may add local rows after it. */
    private fun onNewMessage(bean: ImMessageDBBean) {
        val data = ChatMessageData(bean)
        val list: MutableList<IIMdata> = mutableListOf(data)
        // Listeners may add local rows after data in list. All of them are appended in one step,
        // right after the message.
        mRecvListeners.toList().forEach { it.onRecvMsgItem(list, data) }
        mvpContext?.imPublicScreenVM?.appendMessages(list)
    }
}
