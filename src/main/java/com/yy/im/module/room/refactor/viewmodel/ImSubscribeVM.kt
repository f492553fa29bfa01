/*
 * Drives the follow bar above a one-to-one chat: it binds a SubscribeView, shows or hides it from
 * the relation to the target, and posts a local confirmation after a follow. Showing the bar moves
 * the public screen down by 60 through updateTopMarge and hiding it sets 0, so each path pairs the
 * margin change with the view call. View calls are skipped while subscribeView is null, so
 * initView must run first, though margin and report calls still run without it.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SharedPreferencesUtils
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.im.R
import com.yy.im.chatim.IMViewModel
import com.yy.im.module.room.SubscribeView
import com.yy.im.module.room.refactor.callback.ISubscribeVM
import com.yy.im.module.whohasseenme.WhoHasSeenMeReporter

class ImSubscribeVM : IMViewModel(),ISubscribeVM {
    private var subscribeView: SubscribeView? = null


    fun initView(subscribeTip: SubscribeView?) {
        subscribeView = subscribeTip
        subscribeView?.setCallback(this)
        // The view gets the target uid set when initView runs.
        subscribeView?.targetUid = mTargetUid
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        subscribeView?.onWindowShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscribeView?.onDestroy()
    }




    /**
     * An unknown user or missing nick gives an empty name in the formatted tip, which is posted as
     * a local message that already succeeded.
     */
    private fun appendSubscribeMsg() {
        val userService =
            ServiceManagerProxy.getService<IUserInfoService>(IUserInfoService::class.java)
        val userInfo: UserInfoKS? = userService.getUserInfo(mTargetUid)
        val name = userInfo?.nick ?: ""
        mvpContext.imPublicScreenVM.sendLocalMsgSuccess(
            ResourceUtils.getString(
                R.string.im_subscribe_tip, name
            )
        )

    }

    /**
     * A follow hides the bar, appends the confirmation and reports the click; isReport adds the
     * who-has-seen-me click report.
     */
    override fun onFollowClick(isReport: Boolean) {
        hiddenSubscribeView()
        appendSubscribeMsg()
        mvpContext.hiidoReportVM.onSubscribeClick()
        if (isReport) {
            WhoHasSeenMeReporter.reportWhoHasSeenMeFollowGuideClick()
        }
    }

    override fun updateFollowLayout(status: RelationInfo) {
        // Updates for other uids are ignored; an unfollowed target shows the bar only if the
        // per-target preference allows, and a followed one hides it.
        if(status.uid == mTargetUid){
            if(!status.isFollow){
                showSubscribeLayout()
            }else{
                hiddenSubscribeView()
            }
        }

    }

    override fun subscribeBtnClick() {
    }

    /**
     * Non-null text replaces the description; the bar then follows the local relation and, unlike
     * showSubscribeLayout, skips the canShowSubscribeTip preference.
     */
    fun showSubscribeByWhoHasSeenMe(guideTips: String?) {
        if (guideTips != null) {
            subscribeView?.setSubscribeDescText(guideTips)
        }
        val service = ServiceManagerProxy.getService(IRelationService::class.java)
        val relation = service.getRelationLocal(mTargetUid)
        if (!relation.isFollow) {
            mvpContext.imPublicScreenVM.updateTopMarge(60F)
            mvpContext.hiidoReportVM.showSubscribe()
            subscribeView?.showSubscribeLayout()
            WhoHasSeenMeReporter.reportWhoHasSeenMeFollowGuideShow()
        } else {
            hiddenSubscribeView()
        }
    }
    private fun showSubscribeLayout() {
        if (canShowSubscribeTip()) {
            mvpContext.imPublicScreenVM.updateTopMarge(60F)
            mvpContext.hiidoReportVM.showSubscribe()
            subscribeView?.showSubscribeLayout()
        }
    }

    /**
     * Reads ShowSubscribe from a preferences file named im_subscribe followed by the target uid,
     * so each target has its own flag, which defaults to true.
     */
    private fun canShowSubscribeTip(): Boolean {
        val sp: SharedPreferences =
            SharedPreferencesUtils.getSharedPreferences(
                mContext,
                "im_subscribe" + mTargetUid,
                Context.MODE_PRIVATE
            )
        return sp.getBoolean("ShowSubscribe", true)
    }

    private fun hiddenSubscribeView() {
        mvpContext.imPublicScreenVM.updateTopMarge(0F)
        subscribeView?.hideSubscribeLayout()
    }



}
