/*
 * Keeps, per logged-in user and official account, the messages pushed through
 * IM_RECEIVE_OFFICIAL_ACCOUNT_MSG, in memory and in arrival order. It opens one OasWindow at a
 * time for an account and fills it with rows built from the kept messages. While that window is
 * open, new messages for its account are appended as rows. Row clicks and shows are reported, and
 * a jump URL on a message is handed to the URI service.
 */
package com.yy.im.oas

import android.os.Message
import android.text.TextUtils
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.data.oas.OfficialAccountsDb
import com.yy.appbase.data.oas.OfficialAccountsMsgDb
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.Notification
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.im.R
import com.yy.im.hiido.OfficialDataReportManager
import com.yy.im.msg.ImNotificationDef
import com.yy.im.oas.data.msg.IMsgStyle
import com.yy.im.oas.data.msg.MsgImgText
import com.yy.im.oas.data.msg.MsgText
import com.yy.im.oas.ui.IOasWindowCallback
import com.yy.im.oas.ui.OasWindow
import com.yy.im.session.bean.ImOasSessionBean

/**
 * Keeps the messages official accounts push to the user and shows one account's messages in an
 * OasWindow (MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW with an AosConfig).
 */
class OfficialAccountController(env: Environment) : DefaultWindowController(env), IOasWindowCallback {

    /**
     * One kept message, stamped with the local time it arrived rather than a send time.
     */
    private class OasMsg(val said: String, val avatar: String, val msg: OfficialAccountsMsgDb, val ts: Long)

    /** Received messages by user and account, oldest first. */
    private val mMsgs = HashMap<String, MutableList<OasMsg>>()
    /**
     * The only window open, or null. It is cleared when that window detaches.
     */
    private var mWindow: OasWindow? = null

    override fun handleMessage(msg: Message?) {
        msg ?: return
        when (msg.what) {
            ImBaseMsgDef.MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW -> (msg.obj as? AosConfig)?.let { openWindow(it) }
            // Only an account id is given. The avatar comes from that account's newest kept
            // message, or stays empty when none is kept.
            ImBaseMsgDef.MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW_WITH_SAID -> (msg.obj as? String)?.let { said ->
                val avatar = mMsgs[key(said)]?.lastOrNull()?.avatar ?: ""
                openWindow(AosConfig(said, msg.arg1, "", avatar, said, 1))
            }
            // Forgets the kept messages of that account for the current user only.
            ImBaseMsgDef.MSG_REMOVE_OFFICIAL_ACCOUNT_MSG -> (msg.obj as? String)?.let { mMsgs.remove(key(it)) }
        }
    }

    override fun notify(notification: Notification?) {
        if (notification?.id == ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG) {
            (notification.extObj as? ImOasSessionBean)?.oasDb?.let { onReceive(it) }
        }
    }

    /**
     * Scopes kept messages to the logged-in user; for example, user 42 and account "abc" give
     * "42_abc".
     */
    private fun key(said: String) = "${AccountUtil.getUid()}_$said"

    private fun onReceive(oas: OfficialAccountsDb) {
        // A push without an account id is dropped.
        val said = oas.said ?: return
        val list = mMsgs.getOrPut(key(said)) { ArrayList() }
        // Every message of one push shares this time, so only the first of them can show a time
        // row.
        val now = System.currentTimeMillis()
        val added = ArrayList<OasMsg>()
        oas.msgs?.forEach { m ->
            // A message pushed twice is kept once.
            if (list.none { it.msg.msgId == m.msgId }) {
                added.add(OasMsg(said, oas.avatar ?: "", m, now))
            }
        }
        // Read before the new messages are added, so the first new row is compared with the last
        // old one.
        val prevTs = list.lastOrNull()?.ts ?: 0L
        list.addAll(added)
        val window = mWindow
        // Only the window showing this same account gets rows, and only when something new was
        // added.
        if (window != null && window.config.said == said && added.isNotEmpty()) {
            window.appendMore(toStyles(window.config, added, prevTs))
        }
    }

    private fun openWindow(config: AosConfig) {
        // A window already open is popped without animation before the new one is pushed.
        mWindow?.let { mWindowMgr.popWindow(false, it) }
        val window = OasWindow(mContext, config, OasDHFactory(), this)
        mWindow = window
        mWindowMgr.pushWindow(window, true)
        // Passing 0 as the previous time makes the first row show its time.
        window.setData(toStyles(config, mMsgs[key(config.said)] ?: emptyList<OasMsg>(), 0L))
    }

    /** Rows of the messages; a time shows above the first one and after a gap of 5 minutes. */
    private fun toStyles(config: AosConfig, msgs: List<OasMsg>, prevTs: Long): MutableList<IMsgStyle> {
        // Game info is only looked up for game accounts, by the config's ownerId. It is null when
        // the service is absent.
        val extend: Any? = if (config.saType == GAME_ACCOUNT) {
            ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(config.ownerId)
        } else {
            null
        }
        val result = ArrayList<IMsgStyle>()
        var last = prevTs
        for (m in msgs) {
            // With a gap of 300000 ms, a message at 1,400,000 after one at 1,000,000 is 400,000 ms
            // later, so it shows a time.
            val showTime = last == 0L || m.ts - last > TIME_GAP
            last = m.ts
            val url = m.msg.jumpUrl ?: ""
            // A button label only appears when the message has a jump URL.
            val button = if (TextUtils.isEmpty(url)) "" else ResourceUtils.getString(R.string.oas_msg_button_view)
            val text = m.msg.text ?: ""
            val payload = m.msg.payload ?: ""
            // A payload carries the cover picture of a picture message.
            result.add(
                if (payload.isNotEmpty()) {
                    // The message text becomes the title of a picture row, and the payload becomes
                    // its image URL. A text row is titled with the account name instead.
                    MsgImgText(text, button, payload, m.ts, showTime, extend, m.msg.msgId ?: "", url)
                } else {
                    MsgText(config.name, text, button, m.ts, showTime, extend, m.msg.msgId ?: "", url)
                }
            )
        }
        return result
    }

    override fun back() {
        mWindow?.let { mWindowMgr.popWindow(true, it) }
    }

    override fun onItemClick(config: AosConfig, msg: IMsgStyle) {
        // The click is reported even when the message leads nowhere.
        OfficialDataReportManager.reportMsgClick(config.said, msg.msgId, config.saType.toString(), false, 1, 2)
        if (TextUtils.isEmpty(msg.jumpUrl)) {
            return
        }
        ServiceManagerProxy.getService(IYYUriService::class.java)?.handleUriString(msg.jumpUrl)
    }

    override fun onItemLongClick(config: AosConfig, msg: IMsgStyle): Boolean {
        // Long presses are never consumed.
        return false
    }

    override fun onItemShow(config: AosConfig, msg: IMsgStyle) {
        OfficialDataReportManager.reportMsgShow(config.said, msg.msgId, config.saType.toString(), false, 1, 2)
    }

    override fun onWindowDetach(window: AbstractWindow?) {
        super.onWindowDetach(window)
        // The identity check stops an older window's detach from clearing a newer one.
        if (window === mWindow) {
            MLog.info(TAG, "window of %s closed", mWindow?.config?.said)
            mWindow = null
        }
    }

    companion object {
        private const val TAG = "OfficialAccountController"
        /**
         * The saType value that marks a game account.
         */
        private const val GAME_ACCOUNT = 1
        /**
         * Five minutes in milliseconds, 300000.
         */
        private const val TIME_GAP = 5 * 60 * 1000L
    }
}
