/*
 * Opens a recharge account chat window for a target uid and feeds it IM updates and stored
 * history. handleMessage records the target uid, and on GOTO_RECHARGE_OFFICIAL_PAGE showWindow
 * builds a fresh OfficialModule and window, pushes the window, then creates the tab and pay level
 * presenters around one shared PageWindowEventDispatcher. Window lifecycle callbacks pass through
 * to the OfficialModule and the dispatcher. Detach drops the dispatcher and both presenters, so
 * the next showWindow builds new ones. Notifications reach the pager only while mWindow is set,
 * and onBackButtonPressed clears it.
 */
package com.yy.im.recharge

import android.os.Message
import android.view.View

import androidx.core.util.Pair

import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.service.IDBService
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.Environment
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.OfficialModule
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.ExpiredMsgFilter
import com.yy.im.module.room.IMessageOperationListener
import com.yy.im.module.room.callback.Callback
import com.yy.im.module.room.callback.IMsgUIBaseCallback
import com.yy.im.module.room.data.OfficialGamePushInfo
import com.yy.im.module.room.utils.ChatMessageEventHandler
import com.yy.im.msg.ImNotificationDef
import com.yy.im.recharge.base.PageWindowEventDispatcher
import com.yy.im.recharge.paylevel.PayLevelPresenter
import com.yy.im.recharge.tab.RechargeTabPresenter

import java.util.ArrayList
import java.util.Collections

/**
 * @Description 充值账号
 */
class RechargeAccountController(env: Environment) : DefaultWindowController(env),
    IMsgUIBaseCallback {
    /**
     * Set from the "target_uid" extra and kept between messages. It filters update and add
     * notifications, builds the session id, is passed to the window and tags the enter and exit
     * chat page notifications.
     */
    var mTargetUid: Long = 0

    private var mWindow: RechargeAccountWindow? = null
    private var mOfficialModule: OfficialModule? = null

    private var mPageWindowEventDispatcher: PageWindowEventDispatcher? = null
    private var mRechargeTabPresenter: RechargeTabPresenter? = null  // 充值页面
    private var mPayLevelPresenter: PayLevelPresenter? = null    // 付费等级页面

    /**
     * Registers at construction, so notify receives these three ids even before any window exists.
     * notify copes with mWindow being null.
     */
    init {
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_MSG, this)
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UPDATE_MSG, this)
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ADD_NEW_MSG, this)
    }

    override fun handleMessage(msg: Message?) {
        val bundle = msg?.data
        // The uid is overwritten only when the key is present. A later message without
        // "target_uid" keeps the previous uid.
        if (bundle != null && bundle.containsKey("target_uid")) {
            mTargetUid = bundle.getLong("target_uid", 0)
        }
        // Any other message id only updates the uid and opens nothing.
        if (msg != null && msg.what == AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE) {
            showWindow()
        }
    }

    override fun notify(notification: Notification?) {
        if (notification != null) {
            if (notification.id == ImNotificationDef.IM_RECEIVE_NEW_MSG) {
                // New received messages are forwarded without checking the target uid.
                mWindow?.pager?.onReceiveMessage()
            } else if (notification.id == ImNotificationDef.IM_UPDATE_MSG) {
                val dbBean = notification.extObj as ImMessageDBBean
                dbBean?.let {
                    mWindow?.pager?.let {
                        // An update is applied only when the message was sent to the current
                        // target, for example a toUserId equal to mTargetUid.
                        if (dbBean.toUserId == mTargetUid) {
                            it.onUpdateMessage(dbBean)
                        }
                    }
                }
            } else if (notification.id == ImNotificationDef.IM_ADD_NEW_MSG) {
                val dbBean = notification.extObj as ImMessageDBBean
                // Only messages whose session id equals the one built from the signed in account
                // uid and mTargetUid go to the pager as sending messages.
                if (dbBean != null && mWindow != null && dbBean.sessionId != null && dbBean.sessionId == Utils.getSessionId(AccountUtil.getUid(), mTargetUid)) {
                    mWindow?.pager?.onSendingMessage(dbBean)
                }
            }
        }
    }

    /**
     * The dispatcher is created once and reused until detach clears it. Presenters are built only
     * when the window has a pager, and both share the same dispatcher so they get the same window
     * events.
     */
    private fun initPresenter() {
        if (mPageWindowEventDispatcher == null) {
            mPageWindowEventDispatcher = PageWindowEventDispatcher()
        }
        mWindow?.pager?.let { pager ->
            mPageWindowEventDispatcher?.let { dispatcher ->
                mRechargeTabPresenter =
                        RechargeTabPresenter(mContext, pager.mTabHolder, dispatcher, this.mWindow)
                mPayLevelPresenter = PayLevelPresenter(mContext, pager.mBannerHolder, dispatcher)
            }
        }

    }

    private fun showWindow() {
        if (mWindow != null) {
            // Pops any earlier window without animation, so a repeated open replaces it rather
            // than stacking a second copy.
            mWindowMgr.popWindow(false, mWindow)
        }
        // The OfficialModule is rebuilt on every open so that the officialContext given to the new
        // window belongs to the new module.
        mOfficialModule = OfficialModule(this, RechargeEventHandler(this))
        mWindow = RechargeAccountWindow(
            mContext,
            this,
            this,
            mTargetUid,
            mOfficialModule!!.officialContext
        )
        mWindowMgr.pushWindow(mWindow, true)
        // Runs after the window is built because the presenters take their holders from the
        // window's pager.
        initPresenter()
    }

    override fun getMsgData(): MutableList<IIMdata>? {
        // Returns null when no window is open.
        return mWindow?.pager?.getMsgData()
    }

    override fun onWindowAttach(abstractWindow: AbstractWindow?) {
        super.onWindowAttach(abstractWindow)
        mOfficialModule?.onWindowAttach()
        mPageWindowEventDispatcher?.let { dispatcher ->
            abstractWindow?.let {
                dispatcher.onWindowAttach(it)
            }
        }
    }

    override fun onWindowDetach(abstractWindow: AbstractWindow?) {
        super.onWindowDetach(abstractWindow)
        mOfficialModule?.onWindowDestroy()
        mPageWindowEventDispatcher?.let { dispatcher ->
            abstractWindow?.let {
                dispatcher.onWindowDetach(it)
            }
        }
        // Clearing after forwarding detach means initPresenter makes a new dispatcher and
        // presenters the next time the window opens.
        mPageWindowEventDispatcher = null
        mRechargeTabPresenter = null
        mPayLevelPresenter = null
    }

    override fun onWindowShown(abstractWindow: AbstractWindow?) {
        super.onWindowShown(abstractWindow)
        mOfficialModule?.onWindowResume()
        NotificationCenter.getGlobalInstance()
            .notify(Notification.obtain(ImNotificationDef.IM_ENTER_CHAT_PAGE, mTargetUid))
        mPageWindowEventDispatcher?.let { dispatcher ->
            abstractWindow?.let {
                dispatcher.onWindowShown(it)
            }
        }
    }

    override fun onWindowHidden(abstractWindow: AbstractWindow?) {
        super.onWindowHidden(abstractWindow)
        mOfficialModule?.onWindowHidden()
        NotificationCenter.getGlobalInstance()
            .notify(Notification.obtain(ImNotificationDef.IM_EXIT_CHAT_PAGE, mTargetUid))
        mPageWindowEventDispatcher?.let { dispatcher ->
            abstractWindow?.let {
                dispatcher.onWindowHidden(it)
            }
        }
    }

    override fun onBackButtonPressed(v: View?) {
        if (mWindow != null) {
            // Pops with animation, then clears mWindow so later notifications skip the old pager
            // and showWindow does not pop it again.
            mWindowMgr.popWindow(true, mWindow)
            mWindow = null
        }
    }

    override fun onChatMessageItemLongClick(v: View?, data: ChatMessageData?) {

    }

    override fun onChatMessageImageClick(v: View?, data: ChatMessageData?) {
        // Click and jump callbacks from here on are passed straight to the static
        // ChatMessageEventHandler.
        ChatMessageEventHandler.onChatMessageImageClick(v, data)
    }

    override fun onUserAvatarClick(uid: Long) {

    }

    override fun bindFb() {
    }

    override fun bindContact() {
    }

    override fun bindZalo() {
    }

    override fun onJumpToWebClick(url: String?, title: String?) {
        ChatMessageEventHandler.onJumpToWebClick(url, title)
    }

    override fun onStreakWinMsgClick(data: String?) {
        ChatMessageEventHandler.onStreakWinMsgClick(data)
    }

    /**
     * Loads every message in the current user's box, drops expired ones, marks each remaining one
     * read, and returns only the requested session's messages sorted by ascending id. Changed rows
     * are written back on a background task.
     */
    override fun onLoadHistoryMessageData(
        sessionId: String?,
        listener: IMessageOperationListener.IMessageDbOperationListener?
    ) {
        // Without a listener there is nobody to return results to, so the database is not queried.
        if (listener == null) {
            return
        }
        val dbService = serviceManager.getService(IDBService::class.java)
        val msgBox = dbService.boxForCurUser(ImMessageDBBean::class.java)
        if (msgBox == null) {
            // If the user has no message box, the result is an empty success list, not an error.
            listener.onQueryHistorySuccess(mutableListOf<ChatMessageData>())
            return
        }
        msgBox.getAll(object : MyBox.IGetItemsCallBack<ImMessageDBBean> {
            override fun onLoaded(items: ArrayList<ImMessageDBBean>?) {
                val results = mutableListOf<ChatMessageData>()
                var hasUnreadMsg = false
                if (items != null) {
                    if (items.size > 0) {
                        val dbList = ExpiredMsgFilter().filterExpired(items)
                        var itemHasChanged = false
                        val itemsNeedUpdateDb = ArrayList<ImMessageDBBean>()
                        // The loop runs over all sessions, so the read flag is set on messages
                        // outside the requested session too.
                        for (item in dbList) {
                            // 更新为已读
                            if (!item.isRead) {
                                hasUnreadMsg = true //未读
                                item.isRead = true
                                itemHasChanged = true
                            }
                            // A null sessionId never matches, so such rows are never returned,
                            // even though they can still be marked read.
                            if (item.sessionId != null && item.sessionId == sessionId) {
                                // 状态 2 改为 1
                                if (item.status == 2) {
                                    item.status = 1
                                    itemHasChanged = true
                                }
                                // This message type gets its reserve3 JSON parsed into an
                                // OfficialGamePushInfo and stored in extObj before wrapping, so
                                // ChatMessageData carries the parsed object.
                                if (item.msgType == 20) {
                                    // 解析游戏推送信息
                                    val gamePushInfo = JsonParser.parseJsonObject(
                                        item.reserve3,
                                        OfficialGamePushInfo::class.java
                                    )
                                    item.extObj = gamePushInfo
                                }
                                results.add(ChatMessageData(item))
                            }
                            // 加入到需要更新状态队列中
                            if (itemHasChanged) {
                                itemsNeedUpdateDb.add(item)
                            }
                        }
                        // The write goes to YYTaskExecutor, so the listener gets results without
                        // waiting for the database update. The size check skips an empty update.
                        YYTaskExecutor.execute(Runnable { //更新数据库
                            if (itemsNeedUpdateDb.size > 0) {
                                msgBox.updateItems(itemsNeedUpdateDb, true)
                            }
                        })

                        //排序
                        Collections.sort(results, ChatMessageData.getIdAscComparator())
                    }
                    // Results are already sorted by id ascending at this point. An empty but
                    // non-null item list returns an empty list.
                    listener?.onQueryHistorySuccess(results)
                } else {
                    // A null item list from the box returns an empty success list.
                    listener?.onQueryHistorySuccess(results)
                }
            }
        })
    }

    override fun onJumpUri(uri: String) {
        ChatMessageEventHandler.onJumpUri(uri)
    }

    override fun toggleGamePush(
        gid: String?,
        isShowNotify: Boolean,
        callback: Callback<Pair<String, Boolean>>?
    ) {
        // The gid, the flag and the callback are passed on unchanged. The result arrives through
        // the callback as a Pair of String and Boolean.
        ChatMessageEventHandler.toggleGamePush(gid, isShowNotify, callback)
    }

    override fun onJumpToContactQuiz() {
        ChatMessageEventHandler.onJumpToContactQuiz()
    }

    override fun onJumpHelpCenterOrFeedback(v: View?, feedbackContent: String?, payOrderId: String?) {
        ChatMessageEventHandler.onJumpHelpCenterOrFeedback(v, feedbackContent, payOrderId)
    }

    override fun onJumpIm(uid: Long?) {
        ChatMessageEventHandler.onJumpIm(uid)
    }

    override fun onJumpHelpCenter(url: String?) {
        ChatMessageEventHandler.onJumpHelpCenter(url)
    }
}
