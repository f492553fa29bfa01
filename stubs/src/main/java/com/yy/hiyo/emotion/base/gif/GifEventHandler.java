// Stand-in for the GIF page's report events.
package com.yy.hiyo.emotion.base.gif;

import com.yy.yylite.commonbase.hiido.HiidoEvent;

import java.util.HashMap;
import java.util.Map;

/** Report events of the GIF page by key (1 back, 2 clear, 3 title); the page here has no such buttons. */
public class GifEventHandler {

    private final Map<Integer, HiidoEvent> mEvents = new HashMap<>();

    public void addEvent(int key, HiidoEvent event) {
        mEvents.put(key, event);
    }
}
