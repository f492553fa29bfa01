package com.yy.im.chatim

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.AbsController
import com.yy.hiyo.im.ImService
import com.yy.im.module.room.holder.IMsgItemEventHandler
import ikxd.msg.PullType

/**
 * The official-account chat's page context and its lifecycle, driven by the window's events;
 * each time the page shows, new messages are pulled.
 */
class OfficialModule(controller: AbsController, eventHandler: IMsgItemEventHandler) {
    val officialContext: OfficialContext

    init {
        // The context is made once per module, so every window event drives the same context.
        officialContext = OfficialContext(controller.context, eventHandler)
    }

    /** The window is attached; the context was made with the module, so it is ready. */
    fun onWindowAttach() = Unit

    fun onWindowResume() {
        officialContext.onShow()
        // Each resume pulls, so messages that came while the page was hidden show up. Without the
        // IM service or its receive service nothing is pulled.
        ServiceManagerProxy.getService(ImService::class.java)?.receiveMsg?.pullMsg(PullType.Default.value)
    }

    fun onWindowHidden() = officialContext.onHide()

    fun onWindowDestroy() = officialContext.onDestroy()
}
