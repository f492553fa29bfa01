package com.yy.im.ui.window

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** Analytics of the IM tab's pages. */
object IMTabReport {
    /** The message (chat) page was shown. */
    fun msgPageShow() {
        // Each call reports one event, so repeated shows are each counted. Keep the event id and
        // function_id unchanged, or the events will no longer match this report.
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId("20023781").put("function_id", "msg_page_show")
        )
    }
}
