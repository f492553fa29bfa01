package com.yy.im.chatim

import android.content.Context
import com.yy.hiyo.mvp.base.PageMvpContext
import com.yy.im.module.room.holder.IMsgItemEventHandler
import com.yy.im.module.room.holder.MsgItemEventVM

/** The page context of an official-account chat: its rows report to [eventHandler]. */
class OfficialContext(context: Context, val eventHandler: IMsgItemEventHandler) : PageMvpContext(context, "Official") {
    init {
        // The handler is set in init, so the row view model has it before any row can report.
        getViewModel(MsgItemEventVM::class.java).setHandler(eventHandler)
    }
}
