/*
 * Loads the current user's and the chat partner's profiles when this view model starts. A failed
 * request is retried after a delay, up to a fixed limit. The profiles are then stored and passed
 * to the out-of-line and top-bar view models reached through the shared IM context. On each resume
 * it fetches the partner's head frame id and writes it into a Kvo-observed HeadFrameType. The
 * binding made in onInit routes that change to onOtherHeadFrameTypeUpdate, which looks up a cached
 * frame URL and gives it to the top bar. onDestroy cancels any pending retry and removes the
 * binding.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.kvo.HeadFrameType
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IHonorService
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.OnGetHeadFrameCallback
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnKSProfileListCallback
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel

import okhttp3.Call

/**
 * 聊天界面内需要获取的用户信息
 */
class ImUserInfoVM : IMViewModel() {

    /**
     * Set together with mTargetUserInfo only in onUserInfoUpdate; it is null until the first
     * successful reply, and again if the reply lacked this uid.
     */
    var mMyUserInfo: UserInfoKS? = null

    var mTargetUserInfo: UserInfoKS? = null
    /**
     * 好友头像框url
     */
    var mFriendHeadUrl: String? = null
    /**
     * 用户的头像框数据
     */
    private val mOtherHeadFrameType: HeadFrameType = HeadFrameType()

    /**
     * Returns the same instance that is bound to Kvo, so a change to its "headFrameType" value
     * runs onOtherHeadFrameTypeUpdate.
     */
    fun getHeadFrameType(): HeadFrameType {
        return mOtherHeadFrameType
    }

    /**
     * 拉取失败的次数
     */
    private var getUserInfoFailedTimes: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        // Removing the queued retry keeps initUserInfo from being called again after the view
        // model is gone.
        YYTaskExecutor.removeTask(userInfoRunnable)
        Kvo.autoUnbindingFrom(mOtherHeadFrameType, this);
    }

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        // Routes each change of the head frame holder to onOtherHeadFrameTypeUpdate until
        // onDestroy unbinds it.
        Kvo.addKvoBinding(mOtherHeadFrameType, this, "onOtherHeadFrameTypeUpdate");
        initUserInfo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        getHeadFrame()
    }

    fun initUserInfo() {
        // 获取好友和自己的信息
        val uidList = ArrayList<Long>(2)
        uidList.add(AccountUtil.getUid()) //添加自己
        uidList.add(mTargetUid) //添加好友
        // The failure counter is never reset. With a limit of 3, failures 1 and 2 schedule a retry
        // after 3000 ms, and failure 3 shows a toast and logs instead of retrying.
        requestUserInfo(uidList, object : OnKSProfileListCallback {
            override fun onError(message: String?, messageID: Long) {
                //请求出错
                getUserInfoFailedTimes++
                if (getUserInfoFailedTimes < MAX_GET_USER_INFO_FAILED_TIMES) {
                    //延时
                    YYTaskExecutor.removeTask(userInfoRunnable)
                    // Removing the task first means at most one retry is waiting at any time.
                    YYTaskExecutor.execute(userInfoRunnable, 3000)
                } else {
                    // The toast touches UI, so it is posted to the main thread.
                    YYTaskExecutor.postToMainThread {
                        // 网络繁忙,检查网络或稍后重试
                        if (messageID == -1L) {
                            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.check_network_and_retry), Toast.LENGTH_SHORT)
                        } else {
                            //系统错误,请检查网络
                            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.data_error), Toast.LENGTH_SHORT)
                        }
                    }
                    MLog.error("IMViewModel", "initUserInfo onError message:$message, $messageID")
                }
            }

            override fun onUISuccess(list: MutableList<UserInfoKS>) {
                setUserinfo(list)
            }
        })
    }

    private fun setUserinfo(list: List<UserInfoKS>?) {
        var myUserInfo: UserInfoKS? = null
        var targetUserInfo: UserInfoKS? = null
        // A null list shows an error and returns, leaving the earlier stored profiles untouched.
        if (list == null) {
            // show error message
            MLog.error("IMViewModel", "initUserInfo onUISuccess null")
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.data_error), Toast.LENGTH_SHORT)
            return
        }

        for (it in list) {
            MLog.info("NewUserPathController", "setuserinfo uid: %s, shadowUid: %s", it.uid, it.shadowUid)
            // Matching is by uid, and entries matching neither uid are skipped. If a uid appears
            // twice, the later entry wins. If the target uid equals the own uid, only the first
            // branch matches, so the target stays null.
            if (it.uid == AccountUtil.getUid()) {//是自己
                myUserInfo = it
                MLog.info("IMViewModel", "IM房间获取到自己的信息:${it.nick}, avatar:${it.avatar}")
            } else if (it.uid == mTargetUid) {//是对方
                targetUserInfo = it
                MLog.info("IMViewModel", "IM房间获取到对方的信息:${it.nick}, avatar:${it.avatar}")
            }
        }
        // Runs even when either profile is missing, so a missing one overwrites the stored value
        // with null.
        onUserInfoUpdate(myUserInfo, targetUserInfo)
    }

    private fun onUserInfoUpdate(myUserInfo: UserInfoKS?, targetUserInfo: UserInfoKS?) {
        mMyUserInfo = myUserInfo
        mTargetUserInfo = targetUserInfo
        mvpContext.imOutOfLineVM.updateUserInfo(myUserInfo, targetUserInfo)
        // The top bar is only updated when the partner's profile was found.
        if (targetUserInfo != null) {
            mvpContext.imTopBarVM.updateOtherUserInfo(targetUserInfo)
        }
    }



    @KvoMethodAnnotation(name = "headFrameType", sourceClass = HeadFrameType::class)
    fun onOtherHeadFrameTypeUpdate(event: KvoEventIntent) {
        // The cast relies on the binding made in onInit, whose source is mOtherHeadFrameType.
        val headFrameType: HeadFrameType = event.source() as HeadFrameType
        mFriendHeadUrl = serviceManager.getService(IHonorService::class.java)
                .getHeadFrameUrlFromCache(headFrameType.headFrameType.toInt())
        //更新好友头像框
        mvpContext.imTopBarVM.updateOtherHeadFrame(mFriendHeadUrl)
    }

    /**
     * 获取用户头像框
     */
    private fun getHeadFrame() {
        serviceManager.getService(IHonorService::class.java)
                .getSingleHeadFrame(mTargetUid, object : OnGetHeadFrameCallback {
                    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {

                    }

                    override fun onResponseError(id: Int, message: String?, response: String?) {

                    }

                    // Only the first id is used. An empty list, or either error callback above,
                    // leaves the previous frame in place.
                    override fun onGetHeadFrameSuccess(headFrameTypeIds: MutableList<Int>) {
                        if (headFrameTypeIds.isNotEmpty()) {
                            mOtherHeadFrameType.setValue("headFrameType", headFrameTypeIds[0])
                        }
                    }
                })
    }

    fun requestUserInfo(uids: List<Long>?, callback: OnKSProfileListCallback?) {
        val service: IUserInfoService? = ServiceManagerProxy.getService(IUserInfoService::class.java)
        // A null uid list is sent as an empty list.
        service!!.requestUserInfosFromServer(uids ?: emptyList(), callback)
    }

    /**
     * Re-runs the whole request for both profiles, including the failure counting.
     */
    private val userInfoRunnable = Runnable {
        initUserInfo()
    }

    companion object {
        /**
         * Number of failed requests after which retrying stops and the user is told.
         */
        private const val MAX_GET_USER_INFO_FAILED_TIMES = 3
    }

}
