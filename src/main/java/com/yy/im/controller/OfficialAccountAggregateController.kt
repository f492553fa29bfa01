/*
 * Opens the official-account aggregate window when it gets OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE,
 * and leaves every other message to the superclass. It asks the session service for official-group
 * sessions and hands that LiveData to the new window, which is pushed onto the window manager.
 */
package com.yy.im.controller

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.core.DefaultController
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.Environment
import com.yy.hiyo.im.base.INTSessionService
import com.yy.hiyo.im.base.NTSessionGroupType
import com.yy.im.model.ChatSession
import com.yy.im.msg.ImModuleMsgDef
import com.yy.im.ui.window.OfficialAccountAggregateSessionWindow

/**
 * @Description 官方会话聚合小结的controller
 */
class OfficialAccountAggregateController(env: Environment?) : DefaultController(env) {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (msg?.what == ImModuleMsgDef.OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE) {
            val service = ServiceManagerProxy.getService(INTSessionService::class.java)
            // If the service is missing or returns null, an empty MutableLiveData with no value is
            // used instead, so the window still opens and shows no sessions.
            val data = service?.getSessionsWithGroupType(NTSessionGroupType.GROUP_OFFICIAL)
                ?: MutableLiveData()
            // Because of erasure the element type is not checked here, and a mismatch would only
            // fail where the list items are read.
            @Suppress("UNCHECKED_CAST")
            val chatSessionData = data as LiveData<List<ChatSession<*>>?>
            val window = OfficialAccountAggregateSessionWindow(mContext, this, chatSessionData)
            mWindowMgr.pushWindow(window, true)
        }
    }
}
