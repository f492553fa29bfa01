package com.yy.hiyo.im.base;

import com.yy.appbase.kvo.FindFriend;
import com.yy.hiyo.relation.base.data.RelationInfo;

/**
 * A suggested friend row: the user, the relation with them, the row type and where it came from.
 */
public class SuggestFriendData {
    /** A plain suggested user. */
    public static final int TYPE_FRIEND = 0;

    public FindFriend mFriend;
    public RelationInfo mRelationInfo;
    /** 3 for a platform (contacts / Facebook / Zalo) entry. */
    public int type;
    /** The profile source code of the row. */
    public int fromType;

    /**
     * Only the type is set. mFriend and mRelationInfo stay null, as for a platform row of type 3.
     */
    public SuggestFriendData(int type) {
        this.type = type;
    }

    /**
     * Always TYPE_FRIEND. fromType stays 0 until it is set.
     */
    public SuggestFriendData(FindFriend friend, RelationInfo relationInfo) {
        this(TYPE_FRIEND);
        mFriend = friend;
        mRelationInfo = relationInfo;
    }
}
