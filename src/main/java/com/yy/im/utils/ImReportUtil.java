package com.yy.im.utils;

import android.text.TextUtils;

import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Analytics of the chat page: one click or show, by function id.
 */
public class ImReportUtil {
    /** The chat page's event. */
    private static final String IM_EVENT_ID = "20024337";

    /**
     * @param eventId null for the chat page's event
     * @param roomId  the voice room of the chat, may be empty
     */
    public static void reportFunctionId(String eventId, String functionId, long targetUid, String roomId) {
        // A null functionId goes as an empty string, so the key is always present. targetUid goes
        // as decimal text, so 0 is sent as "0".
        HiidoEvent event = HiidoEvent.obtain()
                .eventId(TextUtils.isEmpty(eventId) ? IM_EVENT_ID : eventId)
                .put("function_id", functionId == null ? "" : functionId)
                .put("act_uid", String.valueOf(targetUid));
        // room_id is left out entirely when null or empty.
        if (!TextUtils.isEmpty(roomId)) {
            event.put("room_id", roomId);
        }
        HiidoStatis.reportEvent(event);
    }
}
