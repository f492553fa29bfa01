// Stand-in for the relation module's observable friend list.
package com.yy.hiyo.relation.base.friend.data;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The friend list; observers bind to the field "friendList". */
public class FriendInfoList extends KvoSource {

    public static final String KVO_FRIEND_LIST = "friendList";

    @KvoFieldAnnotation(name = KVO_FRIEND_LIST)
    private List<FriendInfo> mFriendList = Collections.emptyList();

    public List<FriendInfo> getFriendList() {
        return mFriendList;
    }

    public List<Long> getUidList() {
        List<FriendInfo> friends = mFriendList;
        List<Long> uids = new ArrayList<>(friends.size());
        for (FriendInfo f : friends) {
            uids.add(f.getUid());
        }
        return uids;
    }

    /** Replaces the list (a new unmodifiable copy) and notifies the observers. */
    public void setFriendList(List<FriendInfo> friends) {
        setValue(KVO_FRIEND_LIST, Collections.unmodifiableList(new ArrayList<>(friends)));
    }
}
