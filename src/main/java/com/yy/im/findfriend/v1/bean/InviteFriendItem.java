package com.yy.im.findfriend.v1.bean;

/** The invite row, with its guide bubble state. */
public class InviteFriendItem extends FindFriendItem<InviteData> {
    public InviteFriendItem(InviteData data) {
        super(data);
    }

    /**
     * Row type 2. The data is the guide bubble state.
     */
    @Override
    public int type() {
        return 2;
    }
}
