// Stand-in for the GIF page's report events.
package com.yy.hiyo.emotion.base.gif;

import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.HashMap;
import java.util.Map;

/** Report events of the GIF page by key (1 back, 2 clear, 3 title). */
public class GifEventHandler {

    private final Map<Integer, HiidoEvent> mEvents = new HashMap<>();

    public void addEvent(int key, HiidoEvent event) {
        mEvents.put(key, event);
    }

    /** Reports the event of key, if one was added. */
    public void report(int key) {
        HiidoEvent event = mEvents.get(key);
        if (event != null) {
            HiidoStatis.reportEvent(event);
        }
    }
}
