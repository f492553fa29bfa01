// Stand-in for the relation module's friend entry.
package com.yy.hiyo.relation.base.friend.data;

import com.yy.appbase.kvo.UserInfoKS;

/** A friend (mutual follow) of the signed-in user. */
public class FriendInfo {

    private final long mUid;
    private final UserInfoKS mUserInfo;
    private final boolean mIsNew;

    public FriendInfo(long uid, UserInfoKS userInfo, boolean isNew) {
        mUid = uid;
        mUserInfo = userInfo;
        mIsNew = isNew;
    }

    public long getUid() {
        return mUid;
    }

    public UserInfoKS getUserInfo() {
        return mUserInfo;
    }

    /** True when the friendship is newer than the last look at the friend list. */
    public boolean isNew() {
        return mIsNew;
    }
}
