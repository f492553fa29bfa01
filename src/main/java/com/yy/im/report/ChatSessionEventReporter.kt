/*
 * Builds analytics events for the session lists and sends them through HiidoStatis, all under one
 * event id with a function_id naming the action. Per-session events add the session's type and
 * unread count, list events carry the list, unread and red-dot totals, and personal events carry a
 * peer uid and a strategy type. Arrivals and shows of a session are not reported here; they are
 * posted to MsgDispatcher, where ChatSessionReportController turns an arrival and a later show
 * into a wait time.
 */
package com.yy.im.report

import com.yy.framework.core.MsgDispatcher
import com.yy.im.model.ChatSession
import com.yy.im.msg.ImModuleMsgDef
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Analytics of the session lists. Arrivals and shows of session rows go to the
 * ChatSessionReportController, which measures how long a new message waits to be seen.
 */
object ChatSessionEventReporter {
    /**
     * The same id that ChatSessionReportController gives its wait-time event. Every event here
     * shares it and differs only by function_id.
     */
    private const val EVENT_ID = "20023781"

    /**
     * Every event starts from here, and callers chain further put calls onto the returned event.
     */
    private fun event(functionId: String): HiidoEvent =
        HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", functionId)

    private fun sessionEvent(functionId: String, session: ChatSession<*>): HiidoEvent =
        event(functionId).put("session_type", session.type.toString())
            .put("message_uit_amount_unread", session.unReadCounts.toString())

    /** A new message reached the session (null when no session was made for it). */
    fun addReportMessageTimeArrived(session: ChatSession<*>?) {
        // A null session posts nothing, so the controller never receives a message without a
        // session.
        session ?: return
        MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.IM_CHAT_SESSION_ARRIVE, session)
    }

    /** The session's row was on screen. */
    fun addReportMessageAccountShow(session: ChatSession<*>?) {
        session ?: return
        MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.IM_CHAT_SESSION_SHOW, session)
    }

    fun reportEnterListCount(listCount: Int, unreadCount: Int, redCount: Int) {
        reportListCount("enter_list", listCount, unreadCount, redCount)
    }

    fun reportExitListCount(listCount: Int, unreadCount: Int, redCount: Int) {
        reportListCount("exit_list", listCount, unreadCount, redCount)
    }

    /**
     * All counts are sent as strings: a listCount of 12 is sent as "12".
     */
    private fun reportListCount(functionId: String, listCount: Int, unreadCount: Int, redCount: Int) {
        HiidoStatis.reportEvent(
            event(functionId).put("message_amount", listCount.toString())
                .put("message_uit_amount_unread", unreadCount.toString())
                .put("red_amount", redCount.toString())
        )
    }

    fun reportLongPress(session: ChatSession<*>) {
        HiidoStatis.reportEvent(sessionEvent("message_press", session))
    }

    /** A long-press menu button: its number (1 delete, 2 ignore unread, ...). */
    fun reportLongPressClick(session: ChatSession<*>, button: String) {
        // The button number is sent as given, next to the session type and unread count.
        HiidoStatis.reportEvent(sessionEvent("message_press_click", session).put("message_press_type_detail", button))
    }

    fun reportMessageAccountClick(session: ChatSession<*>) {
        HiidoStatis.reportEvent(sessionEvent("message_account_click", session))
    }

    fun reportMessageAccountUnreadClick(session: ChatSession<*>) {
        HiidoStatis.reportEvent(sessionEvent("message_account_unread_click", session))
    }

    fun reportPersonalUnreadClick(uid: Long, unreadCount: Int, strategyType: Int) {
        reportPersonal("personal_unread_click", uid, unreadCount, strategyType)
    }

    fun reportPersonalUnreadShow(uid: Long, unreadCount: Int, strategyType: Int) {
        reportPersonal("personal_unread_show", uid, unreadCount, strategyType)
    }

    /**
     * Shares the message_uit_amount_unread key with the session events, so unread counts sit under
     * one field whichever kind of event carries them.
     */
    private fun reportPersonal(functionId: String, uid: Long, unreadCount: Int, strategyType: Int) {
        HiidoStatis.reportEvent(
            event(functionId).put("other_uid", uid.toString())
                .put("message_uit_amount_unread", unreadCount.toString())
                .put("strategy_type", strategyType.toString())
        )
    }
}
