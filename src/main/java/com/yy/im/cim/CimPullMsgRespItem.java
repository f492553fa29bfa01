package com.yy.im.cim;

import com.hummer.im.model.chat.Message;

import java.util.List;

/**
 * The JSON form of a channel message pull result: whether more pages exist, the anchor of the
 * next page and the messages.
 */
public class CimPullMsgRespItem {
    /**
     * Final and without getters: the values are fixed at construction.
     */
    private final boolean hasMore;
    private final Message nextAnchor;
    private final List<?> msgs;

    public CimPullMsgRespItem(boolean hasMore, Message nextAnchor, List<?> msgs) {
        this.hasMore = hasMore;
        this.nextAnchor = nextAnchor;
        this.msgs = msgs;
    }
}
