/*
 * Drives the follow tab, passing false to AbsFanFollowPresenter: it supplies a FollowPage, a
 * follow model created lazily for the current uid, tab id 1, a title string and a shown key for
 * each uid, and selecting the tab does nothing.
 */
package com.yy.im.friend.follow

import android.content.Context

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.relation.base.fans.IFansModel
import com.yy.hiyo.relation.base.friend.IFriendServices
import com.yy.im.R
import com.yy.im.friend.AbsFanFollowPage
import com.yy.im.friend.AbsFanFollowPresenter

class FollowPresenter : AbsFanFollowPresenter(false) {

    override fun newPage(context: Context, isShowContainer: Boolean): AbsFanFollowPage {
        // FollowPage keeps its default isShowContainer of false, so its header layout is used
        // unless the app runs as the party SDK.
        return FollowPage(
            this@FollowPresenter, context, 10,
            getFollowClickImp(context)
        )
    }

    private val followModel: IFansModel by lazy{
        ServiceManagerProxy
            .getInstance()
            .getService(IFriendServices::class.java).createFollowModel(AccountUtil.getUid())!!
    }

    override fun model(): IFansModel {
        return followModel
    }

    override fun titleCount(): Int {
        return R.string.title_follow_count
    }

    override fun tabId(): Int {
        return 1
    }

    override fun hadShowKey(): String {
        return KEY_HAD_SHOWN + AccountUtil.getUid()
    }

    override fun canShow(request: Boolean): Boolean {
        return true
    }

    override fun redCount(): Int {
        // Always -1, unlike the fans tab, whose count comes from the handler.
        return -1
    }

    override fun selectTab(isDelay: Boolean) {
    }

    override fun initData() {
        request()
    }

    companion object {
        // 本地记录key
        private const val KEY_HAD_SHOWN = "key_follow_tab_had_shown"
    }
}
