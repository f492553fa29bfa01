/*
 * Drives the voice part of a one-to-one chat title bar. It joins a voice room keyed by a session
 * id built from the account uid and mTargetUid, and binds Kvo observers to both users' mic status
 * objects. It routes mic changes (0/1) and speak changes (2/3) into the title layout, the input
 * view model and the bottom view model. Lifecycle hooks set the order of work: onStart joins and
 * binds, onPause flushes mic timing, and onDestroy reports, unbinds, leaves the room and detaches
 * listeners. Leaving the page asks for confirmation only when both mics are open and the other
 * user is present.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.app.Activity
import android.os.Message
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.IVoiceRoomExitCallback
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.notify.NotificationIdDef
import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.model.RoomUserMicStatus
import com.yy.appbase.ui.dialog.OkCancelDialog
import com.yy.appbase.ui.dialog.OkCancelDialogListener
import com.yy.base.env.RuntimeContext
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.featurelog.FeatureLog
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SingleToastUtil
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.INotify
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.ImRecommendGameInfoManager
import com.yy.hiyo.voice.base.bean.UserSpeakStatus
import com.yy.hiyo.voice.base.channelvoice.IKtvLiveServiceExtend
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService
import com.yy.hiyo.voice.base.roomvoice.RoomSlot
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.module.room.SingleUserIMTitleLayout
import com.yy.im.msg.ImNotificationDef

class ImTopBarVM : IMViewModel(), INotify {
    /**
     * Slot returned by joinRoom. It stays null until onStart or a mic click joins a room, and
     * onStart leaves it unset while the user is in a multi room.
     */
    private var mRoomSlot: RoomSlot<AbsVoiceRoom>? = null
    /**
     * Time in milliseconds when my mic was opened, where 0 means no interval is running. Each
     * report path resets it to 0 so the same interval is not reported again by reportMicTime.
     */
    private var startTime: Long = 0
    /**
     * Mic state sampled when the room is bound: 1 for open, 0 for closed or missing status.
     * onDestroy passes it to reportMicOpen together with the slot.
     */
    private var micInitState = 1

    /**
     * Layout stored by initTitle. Calls made through ?. are skipped while it is null, so status
     * updates reach the UI only after initTitle.
     */
    private var mImTitleLayout: SingleUserIMTitleLayout? = null

    /**
     * 自己的麦克状态
     */
    private var mCurrentMyVoiceStatus = 0

    /**
     * 对方的麦克状态
     */
    private var mCurrentTargetVoiceStatus: Int = 0

    /**
     * 上一次对方麦克状态
     */
    private var mPreTargetVoiceStatus: Int = 0

    /**
     * Both registrations are removed in onDestroy. Of the two ids, notify acts only on the speak
     * volume indication.
     */
    init {
        val nc = NotificationCenter.getGlobalInstance()
        nc.register(NotificationDef.N_LOGIN_LOGIN_OUT, this)
        nc.register(NotificationIdDef.SPEAK_VOLUME_INDICATION, this)
    }

    /**
     * After the base init, sends the online message for the target on a background thread with
     * flag false. onDestroy sends the same message with flag true.
     */
    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendImOnlineMsg(mTargetUid ,false)
            serviceManager.getService(ImService::class.java).sendService.sendOldIMHttpMsg(pair, null)
        }
    }

    /**
     * Acts only when the id is SPEAK_VOLUME_INDICATION and the payload is a UserSpeakStatus. All
     * other notifications fall through with no effect.
     */
    override fun notify(notification: Notification?) {
        if (notification == null) {
            return
        }
        if (notification.id == NotificationIdDef.SPEAK_VOLUME_INDICATION) {
            if (notification.extObj is UserSpeakStatus) {
                val userSpeakStatus = notification.extObj as UserSpeakStatus
                notifySpeakStatusChanage(userSpeakStatus.uid, userSpeakStatus.status)
            }
        }
    }

    /**
     * Reports the mic interval unconditionally, even when startTime is 0, unlike reportMicTime. It
     * then clears the stored recommended game data.
     */
    fun loginOut() {
        mvpContext.hiidoReportVM.reportMicTime(startTime)
        startTime = 0
        ImRecommendGameInfoManager.clearImTargetUidRecommendGameData()
    }

    /**
     * Only raw status 0 maps to 3. Any other value maps to 2, so raw 5 also becomes speaking.
     */
    private fun notifySpeakStatusChanage(uid: Long, status: Int) {
        //说话状态变化：3 沉默，2 说话
        onUpdateVoiceStatus(uid, if (status == 0) 3 else 2)

    }

    /**
     * Every resume, not only the first, broadcasts IM_ENTER_CHAT_PAGE with the target uid.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_CHAT_PAGE, mTargetUid))
    }

    /**
     * Runs on every start, so a page that is stopped and started again calls joinRoom and binds
     * once more.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        bindingRoomData()
    }

    /**
     * Closes any running mic interval when the page is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        reportMicTime()
    }

    /**
     * Reporting and Kvo unbinding happen while the slot still holds its room, before leaveRoom is
     * called. The title listeners are cleared last so the layout no longer calls back into this
     * view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mRoomSlot != null && mRoomSlot?.room != null) {
            mvpContext.hiidoReportVM.reportMicOpen(mRoomSlot!!, micInitState)
            unBindingRoomData(this.mRoomSlot)
            val roomManagerService = serviceManager.getService(IRoomManagerService::class.java)
            roomManagerService.leaveRoom(mRoomSlot!!, 7)
        }
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendImOnlineMsg(mTargetUid, true)
            serviceManager.getService(ImService::class.java).sendService.sendOldIMHttpMsg(pair, null)
        }
        val nc = NotificationCenter.getGlobalInstance()
        nc.unregister(NotificationDef.N_LOGIN_LOGIN_OUT, this)
        nc.unregister(NotificationIdDef.SPEAK_VOLUME_INDICATION, this)
        mImTitleLayout?.apply {
            setOnBackButtonClickListener(null)
            setOnTargetUserAvatarClickListener(null)
            setOnTargetUserNameClickListener(null)
            setMicButtonClickListener(null)
        }
    }

    /**
     * msg.obj must hold a Long, otherwise the cast throws. arg1 equal to 1 is read as online.
     */
    fun onLineChange(msg: Message) {
        val targetUid = msg.obj as Long
        val onLine = msg.arg1 == 1
    }


    /**
     * Requires a non-null slot because of the !!. It removes the two Kvo bindings added by
     * bindingRoomData and only logs when a status object is absent.
     */
    private fun unBindingRoomData(roomSlot: RoomSlot<AbsVoiceRoom>?) {
        if (roomSlot!!.room == null) {
            return
        }
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("IMViewModel", "roomDataBinding")
        }

        if (roomSlot.room?.mMyStatus != null) {
            Kvo.removeKvoBinding(roomSlot.room?.mMyStatus, this, "onMyMicStatusChange")
        } else {
            MLog.info("IMViewModel", "获取我自己的状态为空")
        }

        if (roomSlot.room?.mOtherStatus != null) {
            Kvo.removeKvoBinding(roomSlot.room?.mOtherStatus, this, "onOtherMicStatusChange")
        } else {
            MLog.info("IMViewModel", "获取别人的状态为空")
        }

        unBindSpeak(AccountUtil.getUid())
        unBindSpeak(mTargetUid)
    }

    private fun unBindSpeak(uid: Long) {
        val roomManagerService = serviceManager.getService(IRoomManagerService::class.java)

        val userSpeakBean = roomManagerService.speaks[uid]

    }

    /**
     * While in a multi room no room is joined and mRoomSlot keeps its previous value. Otherwise it
     * joins with the same arguments that handleMicBtnClick uses.
     */
    private fun bindingRoomData() {
        val ktvLiveExtendService = serviceManager.getService(IKtvLiveServiceExtend::class.java)
        if (ktvLiveExtendService.isInMultiRoom) {
            return
        }
        val roomManagerService = serviceManager.getService(IRoomManagerService::class.java)
        mRoomSlot = roomManagerService?.joinRoom(Utils.getSessionId(AccountUtil.getUid(), mTargetUid), 3, null)
        bindingRoomData(mRoomSlot)
    }

    /**
     * Returns before touching Kvo when the slot or its room is missing, so micInitState keeps its
     * previous value in that case.
     */
    private fun bindingRoomData(roomSlot: RoomSlot<AbsVoiceRoom>?) {
        if (roomSlot?.room == null) {
            return
        }
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("IMViewModel", "roomDataBinding")
        }
        val room = roomSlot.room
        // micInitState is 1 only when my status exists and its mic is open. A room with mMyStatus
        // null gives 0.
        micInitState = if (room != null && room.mMyStatus != null) if (room.mMyStatus.isMicOpen) 1 else 0 else 0
        // Kvo binds by method name, so these strings must match onMyMicStatusChange and
        // onOtherMicStatusChange exactly. Renaming either method silently breaks the binding.
        Kvo.addKvoBinding(roomSlot.room?.mMyStatus, this, "onMyMicStatusChange")
        Kvo.addKvoBinding(roomSlot.room?.mOtherStatus, this, "onOtherMicStatusChange")

        // Makes sure the shared speaks map has an entry for both uids before any speak updates
        // arrive.
        bindSpeak(AccountUtil.getUid(), "onMySpeakStatusChange")
        bindSpeak(mTargetUid, "onOtherSpeakStatusChange")
    }

    /**
     * Inserts a UserSpeakStatus with status 0 only when the uid is absent. An existing entry and
     * its status are left unchanged.
     */
    private fun bindSpeak(uid: Long, targetName: String) {
        val roomManagerService = serviceManager.getService(IRoomManagerService::class.java)

        if (roomManagerService.speaks[uid] == null) {
            val userSpeakBean = UserSpeakStatus(uid, 0)
            val speaks = serviceManager.getService(IRoomManagerService::class.java).speaks
            speaks[uid] = userSpeakBean
        }
    }

    /**
     * Fires when micOpen changes on the other user's RoomUserMicStatus. true maps to 1 and false
     * to 0, which update the indicator first and then show the tips.
     */
    @KvoMethodAnnotation(name = "micOpen", sourceClass = RoomUserMicStatus::class, thread = 1)
    fun onOtherMicStatusChange(event: KvoEventIntent?) {
        event?.let {
            it.newValue<Boolean>()?.let { micOpen ->
                onUpdateVoiceStatus(mTargetUid, if (micOpen) 1 else 0)
                showVoiceStatusTips(mTargetUid, if (micOpen) 1 else 0)
            }
        }
    }


    /**
     * Opening the mic starts a timing interval, and closing it reports and resets that interval.
     * Opening twice in a row restarts the clock without reporting the first interval.
     */
    @KvoMethodAnnotation(name = "micOpen", sourceClass = RoomUserMicStatus::class, thread = 1)
    fun onMyMicStatusChange(event: KvoEventIntent?) {
        event?.let {
            it.newValue<Boolean>()?.let { micOpen ->
                if (micOpen) {
                    startTime = System.currentTimeMillis()
                } else {
                    mvpContext.hiidoReportVM.reportMicTime(startTime)
                    startTime = 0
                }
                onUpdateVoiceStatus(AccountUtil.getUid(), if (micOpen) 1 else 0)
                mvpContext.imBottomVM.onMyMicChange(micOpen)
            }
        }
    }

    /**
     * Shared entry point for mic codes 0/1 and speak codes 2/3 for either user.
     */
    fun onUpdateVoiceStatus(uid: Long, status: Int) {
        if (RuntimeContext.sIsDebuggable) {
            FeatureLog.i("FTVoice", "onUpdateVoiceStatus  status = $status  uid = $uid")
        }
        onUpdateVoiceStatusInner(uid, status)
    }

    /**
     * Routes by uid: my uid updates my button and the input view model, the target uid updates the
     * target indicator, and any other uid is ignored. Only codes 0 and 1 are stored. For example,
     * the sequence 1, 2, 3 leaves mCurrentMyVoiceStatus at 1, so speaking pulses never overwrite
     * the remembered mic state.
     */
    private fun onUpdateVoiceStatusInner(uid: Long, status: Int) {
        if (RuntimeContext.sIsDebuggable) {
            MLog.info("IMViewModel", "onUpdateVoiceStatusInner:is_me=${AccountUtil.getUid() == uid} status:$status")
        }
        val accountUid = AccountUtil.getUid()
        if (RuntimeContext.sIsDebuggable) {
            FeatureLog.i("FTVoice", "onUpdateVoiceStatusInner status = $status  uid = $uid  AccountUtil.getUid() = ${accountUid}  mTargetUid = $mTargetUid")
        }
        if (accountUid == uid) {
            if (status == 0 || status == 1) {
                //闭麦和开麦状态
                this.mCurrentMyVoiceStatus = status
            }
            if (RuntimeContext.sIsDebuggable) {
                FeatureLog.i("FTVoice", "onUpdateVoiceStatusInner updateMyVoiceStatus status = $status")
            }
            mImTitleLayout?.updateMyVoiceStatus(status)
            mvpContext.imInputVm.onMicChanged(status)
        } else if (mTargetUid == uid) {
            if (RuntimeContext.sIsDebuggable) {
                FeatureLog.i("FTVoice", "onUpdateVoiceStatusInner updateTargetVoiceStatus status = $status")
            }
            mImTitleLayout!!.updateTargetVoiceStatus(status)
            if (status == 0 || status == 1) {
                this.mCurrentTargetVoiceStatus = status
            }
        }
    }

    /**
     * 双方麦克打开并有人在线
     */
    private fun isAllMicOnline(): Boolean {
        // Returns true only when a room exists, the other status has a non-zero uid, and both mics
        // are open. A missing slot or room gives false.
        mRoomSlot?.run {
            if (this.room != null) {
                val otherStatus = this.room.getOtherStatus()
                if (otherStatus.uid != 0L && this.room.getMyStatus().isMicOpen && otherStatus.isMicOpen) {
                    return true
                }
            }
        }
        return false

    }

    /**
     * Closes my mic only if it is open. When a target is set, it also cancels any pending game
     * invite and removes the game card messages.
     */
    fun onMicStateChange() {
        if (mRoomSlot != null && mRoomSlot?.room != null && mRoomSlot?.room?.mMyStatus != null && mRoomSlot?.room?.mMyStatus!!.isMicOpen) {
            mRoomSlot?.room?.changeMicStatus(false)
        }
        if (0L != mTargetUid) {
            mvpContext.gameVM.cancelSendInvite()
            mvpContext.gameVM.removeAllGameCardMsg()
        }
    }

    /**
     * 显示对方开麦关麦的提示语
     */
    fun showVoiceStatusTips(uid: Long, status: Int) {
        // Runs on the main thread and does nothing until the title layout exists. For the target,
        // the close tip needs my mic open, a previous target state of 1, and a new state of 0. For
        // example, me 1, previous 1, status 0 shows the close tip and then stores 0.
        // mPreTargetVoiceStatus is updated only after the checks, so they compare against the
        // earlier value. Tips also require the target's user info to be cached.
        YYTaskExecutor.postToMainThread {
            if (mImTitleLayout == null) {
                return@postToMainThread
            }
            if (AccountUtil.getUid() == uid) {
                if (mCurrentTargetVoiceStatus == 1 && status == 1) {
                    //对方开麦
                    SingleToastUtil.showToast(
                            mContext,
                            ResourceUtils.getString(R.string.im_mic_target_open_tip))
                }
            } else if (mTargetUid == uid) {
                val userInfo = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(mTargetUid)
                if (userInfo != null) {
                    if (mCurrentMyVoiceStatus == 1 && mPreTargetVoiceStatus == 1 && status == 0) {
                        //对方闭麦
                        SingleToastUtil.showToast(
                                mContext,
                                ResourceUtils.getString(R.string.im_mic_target_close_tip))
                    } else if (mCurrentMyVoiceStatus == 1 && status == 1) {
                        // 对方开麦
                        SingleToastUtil.showToast(
                                mContext,
                                ResourceUtils.getString(R.string.im_mic_target_open_tip))
                    }
                }

                if (status == 1 || status == 0) {
                    mPreTargetVoiceStatus = status
                }
            }
        }
    }

    /**
     * turnOn is logged but does not drive the decision. In a multi room it first sends an exit
     * message, either the room or the channel variant depending on useOldRoom. handleMicBtnClick
     * runs only if the exit callback reports true.
     */
    fun onMicButtonClick(view: View?, turnOn: Boolean) {
        MLog.info("IMViewModel", "onMicButtonClick turnOn:%b", turnOn)
        val ktvLiveServiceExtend = serviceManager.getService(IKtvLiveServiceExtend::class.java)
        val multiRoom = ktvLiveServiceExtend.isInMultiRoom
        if (multiRoom) {
            val msg = Message.obtain()
            msg.what = if (RuntimeContext.useOldRoom()) BaseMsgDef.EXIT_ROOM else AppbaseMsgDef.ChannelMsgDef.EXIT_CHANNEL
            msg.obj = object : IVoiceRoomExitCallback {
                override fun onExit(isExit: Boolean) {
                    if (isExit) {
                        handleMicBtnClick(multiRoom)
                    }
                }
            }
            MsgDispatcher.getInstance().sendMessage(msg)
        } else {
            handleMicBtnClick(multiRoom)
        }
    }

    /**
     * With no joined room, or after leaving a multi room, it joins, binds, and opens the mic once
     * permission is granted. Otherwise it toggles: a closed mic asks for permission and opens,
     * while an open mic reports its interval and closes. mContext must be an Activity for the cast
     * to succeed.
     */
    private fun handleMicBtnClick(multiRoom: Boolean) {
        if (multiRoom || mRoomSlot == null || mRoomSlot!!.room == null) {
            val roomManagerService = serviceManager.getService(IRoomManagerService::class.java)
            mRoomSlot = roomManagerService.joinRoom(Utils.getSessionId(AccountUtil.getUid(), mTargetUid), 3, null)

            bindingRoomData(mRoomSlot)
            PermissionHelper.requestRecordAudioPermission(mContext as Activity, object : IPermissionListener {
                override fun onPermissionGranted(permission: Array<String>) {
                    if (mRoomSlot != null && mRoomSlot!!.room != null) {
                        mRoomSlot!!.room.changeMicStatus(true)
                    }
                }

                override fun onPermissionDenied(permission: Array<String>) {}

            })
            return
        }
        val myStatus = mRoomSlot?.room?.mMyStatus!!
        if (!myStatus.isMicOpen) {
            PermissionHelper.requestRecordAudioPermission(mContext as Activity, object : IPermissionListener {
                override fun onPermissionGranted(permission: Array<String>) {
                    // Checks the state again at grant time, because the room or mic may have
                    // changed while the permission prompt was showing.
                    if (mRoomSlot != null && mRoomSlot!!.room != null && !mRoomSlot!!.room.mMyStatus.isMicOpen) {
                        mRoomSlot!!.room.changeMicStatus(!mRoomSlot!!.room.mMyStatus.isMicOpen)
                    }
                }

                override fun onPermissionDenied(permission: Array<String>) {}

            })
        } else {
            mvpContext.hiidoReportVM.reportMicTime(startTime)
            startTime = 0
            mRoomSlot?.room!!.changeMicStatus(!mRoomSlot!!.room.mMyStatus.isMicOpen)
        }
    }

    /**
     * The back button follows the same leave flow as the exit button.
     */
    fun onBackPressed() {
        leveRoom()
    }

    /**
     * onCancel and a dismiss-by-cancel both close the dialog and finish the page. onOk only closes
     * the dialog, so the user stays in the room.
     */
    private fun showLeaveRoomDialog() {
        val dialog = OkCancelDialog(
                ResourceUtils.getString(R.string.leave_im_room_tips),
                ResourceUtils.getString(R.string.stay_im_room),
                ResourceUtils.getString(R.string.leave_im_room),
                true,
                false,
                object : OkCancelDialogListener {
                    override fun onCancel() {
                        mvpContext.mDialogLinkManager.dismissDialog()
                        leaveRoomByBack()
                    }

                    override fun onOk() {
                        mvpContext.mDialogLinkManager.dismissDialog()
                    }
                })
        dialog.setCancelListener { it ->
            mvpContext.mDialogLinkManager.dismissDialog()
            leaveRoomByBack()
        }
        val dialogLinkManager = DialogLinkManager(mContext)
        dialogLinkManager.showDialog(dialog)
    }

    /**
     * Finishing always goes through handlerFinish, whether or not a dialog was shown.
     */
    private fun leaveRoomByBack() {
        MLog.info("IMViewModel", "leaveRoomByBack")
        handlerFinish()
    }

    /**
     * Dismisses the pop-up before running the leave flow.
     */
    fun onExitWindowBtnClick() {
        mvpContext.imClickEventVM.onPopDismiss()
        leveRoom()
    }

    /**
     * Confirmation is asked only while both mics are open with the other user present. In every
     * other case the page finishes directly.
     */
    private fun leveRoom() {
        if (isAllMicOnline()) {
            showLeaveRoomDialog()
        } else {
            leaveRoomByBack()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLeaveRoom() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onWindowDestroy() {

    }

    /**
     * Reports only when an interval is running, so repeated pauses do not send reports with 0.
     */
    private fun reportMicTime() {
        if (startTime != 0L) {
            mvpContext.hiidoReportVM.reportMicTime(startTime)
            startTime = 0
        }
    }

    /**
     * Tells the callback to leave first. If the bundle asks to return, it dispatches
     * MSG_IM_RETURN_TO_WEMMEET with "pop_ups" and clears the flag, so the message is sent once.
     */
    private fun handlerFinish() {
        mvpContext.callback.leaveRoom()
        if (mvpContext.mMsgBundle.isReturnToWemeet()) {
            val msg = Message.obtain()
            msg.what = BaseMsgDef.MSG_IM_RETURN_TO_WEMMEET
            msg.obj = "pop_ups"
            MsgDispatcher.getInstance().sendMessage(msg)
            mvpContext.mMsgBundle.setReturnToWemeet(false)
        }
    }

    /**
     * A null layout is ignored, and the previous one is kept. Avatar and name clicks both call
     * onUserAvatarClick with the target uid and 7. The mic switch forwards to onMicButtonClick.
     * onDestroy clears all four listeners.
     */
    fun initTitle(titleLayout: SingleUserIMTitleLayout?) {
        if (titleLayout == null) return
        this.mImTitleLayout = titleLayout
        titleLayout.apply {
            setOnBackButtonClickListener(View.OnClickListener {
                onBackPressed()
            })
            setOnTargetUserAvatarClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    mvpContext.imClickEventVM.onUserAvatarClick(mTargetUid, 7)
                }
            })

            setOnTargetUserNameClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    mvpContext.imClickEventVM.onUserAvatarClick(mTargetUid, 7)
                }
            })
            setMicButtonClickListener(object : SingleUserIMTitleLayout.IMicButtonClickListener {
                override fun onSwitch(view: View, turnOn: Boolean) {
                    onMicButtonClick(view, turnOn)
                }

            })
        }
    }

    /**
     * Does nothing until initTitle has stored a layout.
     */
    fun updateOtherUserInfo(targetUserInfo: UserInfoKS) {
        mImTitleLayout?.updateUserInfo(targetUserInfo)
    }

    /**
     * A null URL is ignored, so the frame already shown stays in place.
     */
    fun updateOtherHeadFrame(friendHeadUrl: String?) {
        if (friendHeadUrl == null) {
            return
        }
        mImTitleLayout?.updateOtherHeadFrame(friendHeadUrl)
    }

}
