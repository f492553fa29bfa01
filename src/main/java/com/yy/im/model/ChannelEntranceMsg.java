package com.yy.im.model;

import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;

/** The content of a channel's row: the joined channel. */
public class ChannelEntranceMsg {
    private final MyJoinChannelItem mMyJoinChannelItem;

    /**
     * item may be null; the session then keeps its default fields.
     */
    public ChannelEntranceMsg(MyJoinChannelItem item) {
        mMyJoinChannelItem = item;
    }

    public MyJoinChannelItem getMyJoinChannelItem() {
        return mMyJoinChannelItem;
    }
}
