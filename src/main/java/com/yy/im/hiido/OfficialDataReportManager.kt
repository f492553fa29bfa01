package com.yy.im.hiido

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Reports official account (and game public account) messages: shown in the list, arrived, clicked,
 * and the "unfollow" long-press click. type: "1" game public, otherwise the account type;
 * isEntrance: the list is the aggregated entrance page; page: the list page (1 main, 2 entrance,
 * 4 toast, 5 stranger list); jumpType: how the message opens.
 */
object OfficialDataReportManager {
    /**
     * All four events share this id; function_id tells them apart.
     */
    private const val EVENT_ID = "20036879"

    fun reportMsgShow(said: String?, msgId: String?, type: String, isEntrance: Boolean, page: Int, jumpType: Int) {
        // is_entrance is sent as "1" or "0". page and jumpType are sent as decimal strings, e.g.
        // page 2 becomes "2".
        report("official_msg_show", said, msgId, type)
            .put("is_entrance", if (isEntrance) "1" else "0")
            .put("page", page.toString())
            .put("jump_type", jumpType.toString())
            .let { HiidoStatis.reportEvent(it) }
    }

    fun reportMsgClick(said: String?, msgId: String?, type: String, isEntrance: Boolean, page: Int, jumpType: Int) {
        report("official_msg_click", said, msgId, type)
            .put("is_entrance", if (isEntrance) "1" else "0")
            .put("page", page.toString())
            .put("jump_type", jumpType.toString())
            .let { HiidoStatis.reportEvent(it) }
    }

    fun reportMsgUp(said: String?, msgId: String?, type: String, isEntrance: Boolean, page: Int) {
        report("official_msg_up", said, msgId, type)
            .put("is_entrance", if (isEntrance) "1" else "0")
            .put("page", page.toString())
            .let { HiidoStatis.reportEvent(it) }
    }

    /**
     * Unlike the other events, this one carries no is_entrance, page or jump_type.
     */
    fun reportMsgBackClick(said: String?, msgId: String?, type: String) {
        HiidoStatis.reportEvent(report("official_msg_unfollow_click", said, msgId, type))
    }

    /**
     * A null said or msgId is sent as an empty string, not left out. A new event is built on every
     * call.
     */
    private fun report(functionId: String, said: String?, msgId: String?, type: String): HiidoEvent {
        return HiidoEvent.obtain().eventId(EVENT_ID)
            .put("function_id", functionId)
            .put("said", said ?: "")
            .put("msg_id", msgId ?: "")
            .put("sa_type", type)
    }
}
