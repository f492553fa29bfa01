/*
 * Static helpers that report the like-me session row being shown, clicked and deleted. Each event
 * carries the session's unread count and uses the same event id as the session-list events.
 */
package com.yy.im.report;

import com.yy.im.model.LikeMeSession;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/** Analytics of the "likes on your room" session row. */
public final class LikeMeSessionEventReporter {
    /**
     * Same id as ChatSessionEventReporter's, so these events are told apart only by function_id.
     */
    private static final String EVENT_ID = "20023781";

    private LikeMeSessionEventReporter() {
    }

    public static void reportSessionShow(LikeMeSession session) {
        report("like_me_session_show", session, null);
    }

    public static void reportSessionClick(LikeMeSession session, Long likeNum) {
        report("like_me_session_click", session, likeNum);
    }

    public static void reportSessionDelete(LikeMeSession session) {
        report("like_me_session_delete", session, null);
    }

    private static void report(String functionId, LikeMeSession session, Long likeNum) {
        HiidoEvent event = HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", functionId)
                .put("message_uit_amount_unread", String.valueOf(session.getUnReadCounts()));
        // Only a click passes a like count. Show and delete pass null, so their events have no
        // like_num field.
        if (likeNum != null) {
            event.put("like_num", String.valueOf(likeNum));
        }
        HiidoStatis.reportEvent(event);
    }
}
