package com.yy.im.cim;

import com.hummer.im.model.chat.Message;

/**
 * The JSON form of a channel message pull: page size, offset, snapshot, the anchor message to
 * page from, whether to read cold data next, whether a cached page may serve, and the total.
 */
public class CimPullParamsItem {
    /**
     * No setters or constructor: values come only from the JSON the object is filled from. Keys
     * that are absent stay 0, false or null.
     */
    private int num;
    private int offset;
    private long snap;
    private Message anthor;
    private boolean nextFromColdData;
    private boolean allowCache;
    private int total;

    public int getNum() {
        return num;
    }

    public int getOffset() {
        return offset;
    }

    public long getSnap() {
        return snap;
    }

    public Message getAnthor() {
        return anthor;
    }

    public boolean getNextFromColdData() {
        return nextFromColdData;
    }

    public boolean getAllowCache() {
        return allowCache;
    }

    public int getTotal() {
        return total;
    }
}
