// Stand-in for the analytics event builder.
package com.yy.yylite.commonbase.hiido;

import java.util.LinkedHashMap;
import java.util.Map;

/** An analytics event: an id and its key/value fields. */
public class HiidoEvent {

    private String mEventId = "";
    private final Map<String, String> mFields = new LinkedHashMap<>();

    public static HiidoEvent obtain() {
        return new HiidoEvent();
    }

    public HiidoEvent eventId(String eventId) {
        mEventId = eventId;
        return this;
    }

    public HiidoEvent put(String key, String value) {
        mFields.put(key, value);
        return this;
    }

    public String getEventId() {
        return mEventId;
    }

    @Override
    public String toString() {
        return mEventId + " " + mFields;
    }
}
