/*
 * Wraps the friend and the relation in a new FriendData, so each row has its own seen flag; its
 * type is 3.
 */
package com.yy.im.findfriend.v1.bean;

import com.yy.appbase.kvo.FindFriend;
import com.yy.hiyo.relation.base.data.RelationInfo;

/** A found friend's row. */
public class FriendItem extends FindFriendItem<FriendData> {
    public FriendItem(FindFriend friend, RelationInfo relation) {
        super(new FriendData(friend, relation));
    }

    @Override
    public int type() {
        return 3;
    }
}
