package com.yy.im.recharge

import android.content.Context
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.im.chatim.OfficialContext
import com.yy.im.module.room.callback.IMsgUIBaseCallback

/**
 * The chat page of the recharge account: its messages with a pay-level banner on top and a tab
 * bar below (see RechargeAccountPager).
 */
class RechargeAccountWindow(
    context: Context,
    callBacks: UICallBacks,
    callback: IMsgUIBaseCallback,
    targetUid: Long,
    officialContext: OfficialContext
) : DefaultWindow(context, callBacks, "RechargeAccount") {

    /**
     * Initialised before the init block below, which adds it, so it is never null there.
     */
    val pager = RechargeAccountPager(context, callback, targetUid, officialContext)

    init {
        // The pager is the window's whole content. Nothing else is added to the base layer.
        baseLayer.addView(pager)
    }
}
