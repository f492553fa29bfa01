/*
 * Inserts out-of-line items (message type 18) and go-setting prompts (type 17) into a one-to-one
 * chat when the target is not a friend, and handles block, report and no-more-notice actions on
 * them. Items arrive by two paths: a receive listener registered in onInit appends beans straight
 * to the list it is given, while a listener set on ImOufOfLineManager in onStart pushes beans
 * through imPublicScreenVM.notifyOutOfLineItemInsert. Per-room state such as timers, repeat
 * counts, today checks and the add-go-setting flag lives in the shared ImOufOfLineManager, which
 * hears room enter on start and room exit on pause and destroy.
 */
package com.yy.im.module.room.refactor.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.OutOfLineBean
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.callback.IQueryOnlineCallBack
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.CommonConfig
import com.yy.appbase.unifyconfig.config.CommonConfigData
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.IMsgRecvListener
import com.yy.im.controller.ImOufOfLineManager
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.callback.Callback

class ImOutOfLineVM : IMViewModel() {
    private var mIsExit = true

    private var hasExitMsg = true
    /**
     * Refreshed from the common config on every start and checked before any go-setting prompt is
     * added on either path; true until the first start.
     */
    var isShowMatchGenderEntrance = true
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        isShowMatchGenderEntrance = isShowMatchEntrance()
        // Runs on every ON_START, so onRoomEnter and the listener registration repeat each time
        // the room starts again.
        initOutOfLineListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Also done in updateUserInfo, so the manager's today state is renewed on each resume and
        // after user info changes.
        ImOufOfLineManager.initIsTodayDate()
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Pairs with onRoomEnter in onStart; onDestroy reports exit again, so a pause followed by
        // destroy calls onRoomExit twice.
        ImOufOfLineManager.onRoomExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImOufOfLineManager.onRoomExit()
    }

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        mvpContext.imMsgVm.addMsgRecvListener(object : IMsgRecvListener {
            override fun onRecvMsgItem(imList: MutableList<IIMdata>, msg: IIMdata) {
                val isFriend = ImOufOfLineManager.isFriend(mTargetUid)
                // Every received message resets the manager's timers, whether or not an
                // out-of-line item follows.
                ImOufOfLineManager.resetAllTimes()
                // Only non-friends with a database bean qualify; isShowOutOfLineUi then decides
                // from that bean and the target uid.
                if (!isFriend && msg.getMessageDBBean() != null && ImOufOfLineManager.isShowOutOfLineUi(msg.getMessageDBBean()!!, mTargetUid)) {
                    // The lookup is keyed by the received message's msgId as a string.
                    val bean = ImOufOfLineManager.getOutOfLine(msg.getMessageDBBean()?.msgId.toString())
                    if (bean != null) {
                        // 18: out-of-line item, 17: go-setting prompt
                        var messageDBBean = ImMessageDBBean()
                        // The item's msgId is outOfLineSeq parsed to a long and its seq rides in
                        // reserve1, the same shape addOutOfLineItem builds.
                        messageDBBean.msgId = StringUtils.parseLong(bean.outOfLineSeq)
                        messageDBBean.msgType = 18
                        messageDBBean.reserve1 = bean.seq
                        imList.add(ChatMessageData(messageDBBean))

                        if (ImOufOfLineManager.isSensitiveShow(msg.getMessageDBBean()) && isShowMatchGenderEntrance) {
                            var sessionId: String = Utils.getSessionId(AccountUtil.getUid(), mTargetUid)
                            addGoSettingPromptMessage(imList)
                            // Clearing the flag after this first prompt means the repeat branch
                            // below adds another only once getIsAddGoSettingMessage returns true
                            // again.
                            ImOufOfLineManager.setIsAddGoSettingMessage(false)
                        }

                    }
                }
                var shouldResetTime = true
                // On a repeat sensitive hit with the entrance enabled, the repeat count is left
                // untouched; in every other case resetRepeatTimes gets this message's bean.
                if (ImOufOfLineManager.isRepeatSensitiveShow(msg.getMessageDBBean()) && isShowMatchGenderEntrance) {
                    shouldResetTime = false
                    if (ImOufOfLineManager.getIsAddGoSettingMessage()) {
                        addGoSettingPromptMessage(imList)
                    }
                }
                if (shouldResetTime) {
                    ImOufOfLineManager.resetRepeatTimes(msg.getMessageDBBean())
                }

            }

            override fun onRecvMsgList(imList: MutableList<IIMdata>, init: Boolean) {
                super.onRecvMsgList(imList, init)
            }
        })
    }

    companion object {
        const val TAG = "ImOutOfLineVM"
    }

    /**
     * The prompt carries only the session id for this user pair, with no msgId or reserve1, unlike
     * the one built in checkIsAddGoSettingPrompt.
     */
    private fun addGoSettingPromptMessage(results: MutableList<IIMdata>) {
        var goSettingMsg = ImMessageDBBean()
        goSettingMsg.sessionId = Utils.getSessionId(AccountUtil.getUid(), mTargetUid)
        goSettingMsg.msgType = 17
        results.add(ChatMessageData(goSettingMsg))
        MLog.info(TAG, "go setting prompt show")
    }

    /**
     * Reads matchGenderSwitch; if the config is not a CommonConfig or has no data, the entrance
     * counts as shown.
     */
    private fun isShowMatchEntrance(): Boolean {
        val config = UnifyConfig.getConfigData(BssCode.COMMON_CONFIG)
        if (config is CommonConfig) {
            val data: CommonConfigData? = config.data
            if (data != null) {
                return data.matchGenderSwitch
            }
        }
        return true
    }



    fun getOnlineStatus(uidList: ArrayList<Long>?, callback: IQueryOnlineCallBack?) {
        // The !! throws NullPointerException if getServiceManager() returns null.
        val userService = getServiceManager()!!.getService(IUserInfoService::class.java)
        userService.getOnlineStatus(uidList, callback)
    }

    private fun initOutOfLineListener() {
        ImOufOfLineManager.onRoomEnter()
        ImOufOfLineManager.setOutOfLineListener(object : Callback<OutOfLineBean> {
            override fun onResponse(data: OutOfLineBean?) {
                // A pushed bean is shown only when it is for the current target, the target is not
                // a friend and the item has not been clicked today.
                if (data != null && (data.uid == mTargetUid && !ImOufOfLineManager.isFriend(mTargetUid) && !ImOufOfLineManager.isClickedToday(mTargetUid))) {
                    addOutOfLineItem(data)
                    checkIsAddGoSettingPrompt(data)
                }
            }
        })
    }

    private fun addOutOfLineItem(data: OutOfLineBean) {
        val message = ImMessageDBBean()
        message.msgId = StringUtils.parseLong(data.outOfLineSeq)
        message.msgType = 18
        message.reserve1 = data.seq
        mvpContext.imPublicScreenVM.notifyOutOfLineItemInsert(message)
    }

    private fun checkIsAddGoSettingPrompt(data: OutOfLineBean) {
        // Passes null to isSensitiveShow because this path has no received message; the prompt
        // reuses the item's msgId and seq.
        if (ImOufOfLineManager.isSensitiveShow(null) && isShowMatchGenderEntrance) {
            val message = ImMessageDBBean()
            message.msgType = 17
            message.msgId = StringUtils.parseLong(data.outOfLineSeq)
            message.reserve1 = data.seq
            mvpContext.imPublicScreenVM.notifyOutOfLineItemInsert(message)
            MLog.info(TAG, "go setting prompt show")
        }
    }

    fun onBlock() {
        MLog.info(TAG, "onBlock %s",mTargetUid)
        ImOufOfLineManager.onBlock(mTargetUid,object :Callback<Boolean>{
            override fun onResponse(data: Boolean?) {
                // Only a true result leaves the room; false or null keeps it open.
                if(data == true){
                    mvpContext.callback.leaveRoom()
                }
            }
        })
    }

    fun onReportOutOfLine(messageData: ChatMessageData, position: Int) {
        MLog.info(TAG, "onReportOutOfLine messageData: %s,  position: %d",messageData.message, position)
        // The manager gets the whole public-screen list and the clicked position; messageData is
        // only logged, and removal waits for a true result.
        ImOufOfLineManager.onReportOutOfLine(mvpContext.controller,mTargetUid, mvpContext.imPublicScreenVM.imList, position,object :Callback<Boolean>{
            override fun onResponse(data: Boolean?) {
                if(data == true){
                    removeOutOfLineItem()
                }
            }
        })
    }

    fun onNoMoreNotice() {
        MLog.info(TAG, "onNoMoreNoticeToday")
        ImOufOfLineManager.onNoMoreNoticeToday(mTargetUid)
        // Unlike reporting, removal here is immediate and does not wait for any result.
        removeOutOfLineItem()
    }

    private fun removeOutOfLineItem() {
        MLog.info(TAG, "removeOutOfLineItem")
        // Passes type 18 to itemRemove, then tells the manager to hide everything.
        mvpContext.imPublicScreenVM.itemRemove(18)
        ImOufOfLineManager.hideAll()
    }
    fun updateUserInfo(myUserInfo: UserInfoKS?, targetUserInfo: UserInfoKS?) {
        ImOufOfLineManager.updateUserInfo(myUserInfo, targetUserInfo)
        ImOufOfLineManager.initIsTodayDate()
    }


}
