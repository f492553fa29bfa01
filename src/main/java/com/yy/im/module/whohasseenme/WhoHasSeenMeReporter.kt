/*
 * Reports analytics events for a "who has seen me" list, its dialogs and related IM prompts
 * through HiidoStatis. Every method builds a fresh event with HiidoEvent.obtain(), sets one of two
 * event ids and a fixed function_id, adds any extra fields as strings, and sends it at once. The
 * object holds no state, so the methods can be called in any order.
 */
package com.yy.im.module.whohasseenme

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

import kotlin.math.roundToInt

object WhoHasSeenMeReporter {

    /**
     * Event id for the list, item, avatar, no-data, long-press, ignore-dialog and visitor reports.
     */
    private const val EVENT_ID = "20023781"
    /**
     * Event id for the system-message, game-recommendation and follow-guide reports.
     */
    private const val IM_EVENT_ID = "20023799"

    /**
     * The count is sent as a decimal string.
     */
    fun reportWhoHasSeenMeListShow(num: Int) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_list_show")
            .put("num", num.toString())
        )
    }

    /**
     * accessTime is read as epoch seconds, because it is subtracted from the current millisecond
     * time divided by 1000. The gap is then turned into hours and rounded, so 5400 s gives 1.5 and
     * then 2. An accessTime in the future gives a negative value.
     */
    fun reportWhoHasSeenMeListItemClick(targetUid: Long, accessTime: Long) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_btn_click")
            .put("opposite_uid", targetUid.toString())
            .put("diff_time", ((System.currentTimeMillis() / 1000 - accessTime).toDouble() / 3600).roundToInt().toString())
        )
    }

    fun reportWhoHasSeenMeNoDataClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_list_null_click")
        )
    }

    /**
     * pressType is sent exactly as given, with no checking.
     */
    fun reportWhoHasSeenMeSessionLongClick(pressType: String) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_account_press_click")
            .put("press_type", pressType)
        )
    }

    fun reportWhoHasSeenMeIgnoreDialogShow() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_press_confirm_show")
        )
    }

    fun reportWhoHasSeenMeIgnoreDialogOkClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_press_confirm_yes_click")
        )
    }

    fun reportWhoHasSeenMeIgnoreDialogCancelClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_press_confirm_no_click")
        )
    }

    /**
     * Uses the same hour-rounded diff_time as the item click but a different function_id.
     */
    fun reportWhoHasSeenMeListItemAvatar(targetUid: Long, accessTime: Long) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_icon_click")
            .put("opposite_uid", targetUid.toString())
            .put("diff_time", ((System.currentTimeMillis() / 1000 - accessTime).toDouble() / 3600).roundToInt().toString())
        )
    }

    /**
     * Only the visitor uid is sent, with no time difference.
     */
    fun reportWhoHasSeenMeVisitorClick(targetUid: Long) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(EVENT_ID)
            .put("function_id", "watchme_visitor_click")
            .put("opposite_uid", targetUid.toString())
        )
    }

    /**
     * From here on, reports use IM_EVENT_ID instead of EVENT_ID.
     */
    fun reportWhoHasSeenMeSysMsgShow() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(IM_EVENT_ID)
            .put("function_id", "whatchme_sysmsg_show")
        )
    }

    fun reportWhoHasSeenMeGameRecClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(IM_EVENT_ID)
            .put("function_id", "whatchme_rcm_game_click")
        )
    }

    fun reportWhoHasSeenMeGameRecShow() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(IM_EVENT_ID)
            .put("function_id", "whatchme_rcm_game_show")
        )
    }

    fun reportWhoHasSeenMeFollowGuideShow() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(IM_EVENT_ID)
            .put("function_id", "whatchme_follow_msg_show")
        )
    }

    fun reportWhoHasSeenMeFollowGuideClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(IM_EVENT_ID)
            .put("function_id", "whatchme_follow_msg_click")
        )
    }

    fun reportWhoHasSeenMeFollowGuideClose() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId(IM_EVENT_ID)
            .put("function_id", "whatchme_follow_msg_close")
        )
    }

}
