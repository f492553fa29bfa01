/*
 * Fetches the recharge page's bottom tabs with one RPC and shows them in a BottomTabView added to
 * tabHolder. Construction registers with the dispatcher and sends the request, and each window
 * show tries again. mRequested lets only one request be pending or done at a time; it is cleared
 * on a failure code, on a transport error or on detach, and a reply with no tabs adds no view.
 */
package com.yy.im.recharge.tab

import android.content.Context
import android.view.ViewGroup
import com.yy.base.logger.MLog
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.DefaultWindow
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import com.yy.im.recharge.base.PageWindowEventDispatcher
import com.yy.im.recharge.tab.entity.TabItemInfo
import com.yy.im.recharge.tab.view.BottomTabView
import net.ihago.money.api.paylevel.GetRechargeBottomTabReq
import net.ihago.money.api.paylevel.GetRechargeBottomTabRsp

/**
 * The tab bar at the bottom of the recharge account page: asks the server for the tabs (at once,
 * and again on a later show if that failed) and puts them in a BottomTabView.
 */
class RechargeTabPresenter(
    private val context: Context,
    private val tabHolder: ViewGroup,
    dispatcher: PageWindowEventDispatcher,
    private val window: DefaultWindow?
) : PageWindowEventDispatcher.IWindowEventListener {
    private var mTabView: BottomTabView? = null
    /**
     * Set when a request is sent and cleared only by a failure or detach. After a successful reply
     * it stays set, so later shows do not fetch again.
     */
    private var mRequested = false

    init {
        dispatcher.addListener(this)
        requestTabs()
    }

    override fun onWindowShown(window: AbstractWindow) {
        requestTabs()
    }

    private fun requestTabs() {
        if (mRequested) {
            return
        }
        mRequested = true
        ProtoManager.getInstance().sendRpc(GetRechargeBottomTabReq.Builder().build(),
            object : IProtoCallback<GetRechargeBottomTabRsp>() {
                override fun onResponse(message: GetRechargeBottomTabRsp, code: Long, msg: String?) {
                    if (!ProtoManager.isSuccessCode(code)) {
                        MLog.error(TAG, "get tabs failed, code %d", code)
                        // Clearing the flag lets the next onWindowShown send the request again.
                        mRequested = false
                        return
                    }
                    showTabs(TabItemInfo.from(message.tabs.toMutableList()))
                }

                override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                    MLog.error(TAG, "get tabs error %s", reason)
                    // Reset here as well, so a transport error is retried on the next window show
                    // like a failure code.
                    mRequested = false
                    return false
                }
            })
    }

    private fun showTabs(tabs: MutableList<TabItemInfo>) {
        // An empty list leaves the bar unbuilt, or leaves the old tabs in place if a view already
        // exists.
        if (tabs.isEmpty()) {
            return
        }
        val view = mTabView ?: BottomTabView(context, window).also {
            tabHolder.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
            mTabView = it
        }
        view.setData(tabs)
    }

    override fun onWindowDetach(window: AbstractWindow) {
        mTabView?.let { tabHolder.removeView(it) }
        mTabView = null
        // Reset so that a reattached page fetches its tabs again.
        mRequested = false
    }

    companion object {
        private const val TAG = "RechargeTabPresenter"
    }
}
