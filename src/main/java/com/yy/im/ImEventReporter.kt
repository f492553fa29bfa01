/*
 * Each public function reports one event under the same event id. It carries a function_id naming
 * the menu action and a gid set to the game id, or an empty string when the id is null.
 */
package com.yy.im

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Reports the long-press menu clicks on a game's public-account session, keyed by the game id.
 */
object ImEventReporter {
    private const val EVENT_ID = "20036879"

    fun reportEnterGameClick(gid: String?) = report("game_public_enter_game_click", gid)

    fun reportUnFollowClick(gid: String?) = report("game_public_unfollow_click", gid)

    fun reportFeedbackClick(gid: String?) = report("game_public_feedback_click", gid)

    fun reportTurnOffNotificationClick(gid: String?) = report("game_public_notify_off_click", gid)

    fun reportDeleteClick(gid: String?) = report("game_public_delete_click", gid)

    private fun report(functionId: String, gid: String?) {
        // A fresh HiidoEvent is obtained for every report, so the reports share no state.
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", functionId).put("gid", gid ?: "")
        )
    }
}
