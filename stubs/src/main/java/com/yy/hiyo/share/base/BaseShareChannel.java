// Stand-in for the share module's share target (system share, copy link, a social app ...).
package com.yy.hiyo.share.base;

public class BaseShareChannel {
    private final int mId;

    public BaseShareChannel(int id) {
        mId = id;
    }

    /** One of the ids in ShareChannelIdDef. */
    public int getId() {
        return mId;
    }
}
