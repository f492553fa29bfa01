package com.yy.im.controller

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.data.OutOfLineBean
import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.AbsController
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.blacklist.IBlacklistService
import com.yy.im.module.room.callback.Callback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call

/**
 * Out-of-line (abusive) messages of strangers: the marks kept in the user's box (OutOfLineBean,
 * by message id), the notice rows of the chat page and the user's answers (block, report, no more
 * today). Sensitive counters decide when the page also offers the match-gender setting.
 */
object ImOufOfLineManager {
    private const val TAG = "ImOufOfLineManager"
    /**
     * The key is this prefix plus the peer's uid. The value is the yyyyMMdd day the user chose "no
     * more today".
     */
    private const val KEY_NO_MORE_DAY = "key_out_of_line_no_more_"
    /** Sensitive messages in a row before the go-setting prompt shows. */
    private const val SENSITIVE_TIMES = 1
    /**
     * After three marked messages in a row, the go-setting message is allowed again and the count
     * restarts.
     */
    private const val REPEAT_TIMES = 3
    private const val PATH_REPORT = "/im/report_out_of_line"

    private var mBox: MyBox<OutOfLineBean>? = null
    private val mMarks = HashMap<String, OutOfLineBean>()
    private var mListener: Callback<OutOfLineBean>? = null
    private var mInRoom = false
    private var mToday = ""
    private var mSensitiveTimes = 0
    private var mRepeatTimes = 0
    private var mIsAddGoSettingMessage = true

    /** The signed-in user's box of marks; loads them. */
    fun setDbBox(box: MyBox<OutOfLineBean>?) {
        mBox = box
        // Old marks are cleared first, so a previous user's marks never answer. The new box's
        // marks appear when getAll calls back.
        synchronized(mMarks) { mMarks.clear() }
        box?.getAll { list ->
            synchronized(mMarks) {
                // Beans without a seq are skipped; a repeated seq keeps the last bean.
                list?.forEach { bean -> bean.outOfLineSeq?.let { mMarks[it] = bean } }
            }
        }
    }

    /** Keeps a mark and tells the open chat page. */
    fun addOutOfLine(bean: OutOfLineBean) {
        // A bean without a seq is still saved in the box but cannot be found by getOutOfLine.
        bean.outOfLineSeq?.let { synchronized(mMarks) { mMarks[it] = bean } }
        mBox?.addItem(bean)
        // Only an open chat page hears of new marks; otherwise they are just stored.
        if (mInRoom) {
            mListener?.onResponse(bean)
        }
    }

    /**
     * The key is the message id as a string. Null or unknown ids give null.
     */
    fun getOutOfLine(msgId: String?): OutOfLineBean? = synchronized(mMarks) { mMarks[msgId] }

    fun setOutOfLineListener(listener: Callback<OutOfLineBean>?) {
        mListener = listener
    }

    fun onRoomEnter() {
        mInRoom = true
        resetAllTimes()
    }

    fun onRoomExit() {
        mInRoom = false
        // The listener is dropped on exit, so a later mark never reaches a closed page.
        mListener = null
    }

    fun initIsTodayDate() {
        // Locale.US keeps the digits plain, so the value compares equal to the one stored by
        // onNoMoreNoticeToday.
        mToday = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }

    /** The two users of the chat; the marks and notices need only their uids. */
    fun updateUserInfo(myUserInfo: UserInfoKS?, targetUserInfo: UserInfoKS?) {
    }

    fun isFriend(uid: Long): Boolean =
        ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(uid)?.isFriend == true

    /** True when the user chose "no more notice today" for this peer. */
    fun isClickedToday(uid: Long): Boolean =
        mToday.isNotEmpty() && SettingFlags.getStringValue(KEY_NO_MORE_DAY + uid, "") == mToday

    /** A notice row shows for a marked message of the peer, unless dismissed today. */
    fun isShowOutOfLineUi(bean: ImMessageDBBean, uid: Long): Boolean =
        bean.uid == uid && getOutOfLine(bean.msgId.toString()) != null && !isClickedToday(uid)

    /** Counts a sensitive (marked) message; true once enough came to offer the setting. */
    fun isSensitiveShow(bean: ImMessageDBBean?): Boolean {
        if (bean != null && getOutOfLine(bean.msgId.toString()) != null) {
            // The count is not reset here, only by resetAllTimes and hideAll. With SENSITIVE_TIMES
            // 1, the first marked message already gives true, and later calls stay true.
            mSensitiveTimes++
        }
        return mSensitiveTimes >= SENSITIVE_TIMES
    }

    /** Counts marked messages in a row; true while they repeat. */
    fun isRepeatSensitiveShow(bean: ImMessageDBBean?): Boolean {
        // An unmarked message answers false but keeps the count; only resetRepeatTimes and hideAll
        // clear it.
        if (bean == null || getOutOfLine(bean.msgId.toString()) == null) {
            return false
        }
        mRepeatTimes++
        if (mRepeatTimes >= REPEAT_TIMES) {
            mIsAddGoSettingMessage = true
            mRepeatTimes = 0
        }
        return true
    }

    fun resetRepeatTimes(bean: ImMessageDBBean?) {
        mRepeatTimes = 0
    }

    fun resetAllTimes() {
        mSensitiveTimes = 0
    }

    fun getIsAddGoSettingMessage(): Boolean = mIsAddGoSettingMessage

    fun setIsAddGoSettingMessage(add: Boolean) {
        mIsAddGoSettingMessage = add
    }

    fun onNoMoreNoticeToday(uid: Long) {
        // The day is read again first, so the stored value is the day of the tap, not of entering
        // the page.
        initIsTodayDate()
        SettingFlags.setStringValue(KEY_NO_MORE_DAY + uid, mToday)
    }

    /** Hides the notices of this visit. */
    fun hideAll() {
        mSensitiveTimes = 0
        mRepeatTimes = 0
    }

    /** Blacklists the peer; answers true when done. */
    fun onBlock(uid: Long, callback: Callback<Boolean>?) {
        val service = ServiceManagerProxy.getService(IBlacklistService::class.java)
        // Without the blacklist service the answer is false.
        if (service == null) {
            callback?.onResponse(false)
            return
        }
        callback?.onResponse(service.addBlacklist(uid))
    }

    /**
     * Reports the peer to the server for the marked message whose notice row is at [position] of
     * [imList] (the row's reserve1 is the message's seq); once the server took it, the notices of
     * this peer end for today and the answer is true.
     */
    fun onReportOutOfLine(controller: AbsController?, uid: Long, imList: List<IIMdata>?, position: Int,
                          callback: Callback<Boolean>?) {
        val bean = imList?.getOrNull(position)?.messageDBBean
        MLog.info(TAG, "report uid %d by %d, seq %s", uid, AccountUtil.getUid(), bean?.reserve1)
        // A missing row or seq is sent as an empty seq.
        val params = mapOf("uid" to uid.toString(), "seq" to (bean?.reserve1 ?: ""))
        HttpUtil.httpReq(UriProvider.getIkxdSvrHost() + PATH_REPORT, params, 1, object : INetRespCallback<Any> {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                MLog.error(TAG, "report failed: %s", e)
                callback?.onResponse(false)
            }

            override fun onResponse(response: String?, res: BaseResponseBean<Any>?, id: Int) {
                // This runs for any reply that arrives, so notices end for today whatever the
                // server answered; the callback still gets res.isSuccess.
                onNoMoreNoticeToday(uid)
                callback?.onResponse(res?.isSuccess == true)
            }
        })
    }
}
