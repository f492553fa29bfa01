package com.yy.im.findfriend.v1.bean;

/** The strip of ways to find friends (Facebook, contacts, ...). */
public class ChannelListComponentItem extends FindFriendItem<ChannelListData> {
    public ChannelListComponentItem(ChannelListData data) {
        super(data);
    }

    /**
     * Row type 7. The data holds the channels and the title flag.
     */
    @Override
    public int type() {
        return 7;
    }
}
