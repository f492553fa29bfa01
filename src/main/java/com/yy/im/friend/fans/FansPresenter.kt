/*
 * Drives the fans tab: it gives the base presenter a FansPage, a fans model created lazily for the
 * current uid, tab id 2, a title string and a shown key for each uid. The red-dot count is the
 * fans figure from the new-fans handler, and selecting the tab clears that figure on the main
 * thread, optionally after a delay.
 */
package com.yy.im.friend.fans

import android.content.Context

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.relation.base.fans.IFansModel
import com.yy.hiyo.relation.base.friend.IFriendServices
import com.yy.im.R
import com.yy.im.friend.AbsFanFollowPage
import com.yy.im.friend.AbsFanFollowPresenter

/**
 * 粉丝
 */
class FansPresenter : AbsFanFollowPresenter(true) {
    override fun newPage(context: Context, isShowContainer: Boolean): AbsFanFollowPage {
        return FansPage(
            this@FansPresenter, context, 10,
            getFollowClickImp(context)
        )
    }

    /**
     * Built on the first model() call for the uid at that moment, and later uid changes do not
     * rebuild it; the !! throws NullPointerException if the service returns no model.
     */
    private val fansModel: IFansModel by lazy {
        ServiceManagerProxy
            .getInstance()
            .getService(IFriendServices::class.java)
            .createFansModel(AccountUtil.getUid())!!
    }

    override fun model(): IFansModel {
        return fansModel
    }

    override fun titleCount(): Int {
        return R.string.title_fans_count
    }

    override fun tabId(): Int {
        return 2
    }

    override fun hadShowKey(): String {
        // Appending the uid gives each account its own flag, e.g. uid 123 gives
        // key_fans_tab_had_shown123.
        return KEY_HAD_SHOWN + AccountUtil.getUid()
    }

    override fun canShow(request: Boolean): Boolean {
        return true
    }

    override fun redCount(): Int {
        // If any step is missing (not logged in, or no service manager, service, handler or
        // count), this yields 0 instead of throwing.
        if (AccountUtil.getUid() <= 0) {
            return 0
        }
        val serviceManager = ServiceManagerProxy.getServiceManager() ?: return 0
        val relationService =
            serviceManager.getService(IFriendServices::class.java) ?: return 0
        val handler = relationService.getNewFansFriendHandler(AccountUtil.getUid()) ?: return 0
        val fansAndFriendCount = handler.getNewFansAndFriend() ?: return 0
        return fansAndFriendCount.fans
    }

    override fun selectTab(isDelay: Boolean) {
        // The reset runs 2000 ms later when delayed, otherwise with no delay.
        val time: Long = if (isDelay) 2000L else 0
        YYTaskExecutor.postToMainThread(Runnable {
            if (AccountUtil.getUid() <= 0) {
                return@Runnable
            }
            val serviceManager = ServiceManagerProxy.getServiceManager() ?: return@Runnable
            val relationService =
                serviceManager.getService(IFriendServices::class.java) ?: return@Runnable
            val handler =
                relationService.getNewFansFriendHandler(AccountUtil.getUid()) ?: return@Runnable
            // Marks the fans as seen, then zeroes the fans field of the handler's count object.
            handler.updateFansTimestamp()
            handler.getNewFansAndFriend().fans = 0
        }, time)
    }

    override fun initData() {
        request()
    }

    companion object {
        // 本地记录key
        private const val KEY_HAD_SHOWN = "key_fans_tab_had_shown"
    }
}
