package com.yy.im.findfriend.v1.bean;

import com.yy.appbase.kvo.FindFriend;
import com.yy.hiyo.relation.base.data.RelationInfo;

/** A found friend, my relation with them, and whether the row has been seen. */
public class FriendData {
    public final FindFriend mFriend;
    public final RelationInfo mRelation;
    /**
     * Starts false. It is the only field that can change after construction.
     */
    public boolean mIsShown;

    public FriendData(FindFriend friend, RelationInfo relation) {
        mFriend = friend;
        mRelation = relation;
    }
}
