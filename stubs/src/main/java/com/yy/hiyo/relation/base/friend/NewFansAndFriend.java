// Stand-in for the relation module's counts of new fans and new friends.
package com.yy.hiyo.relation.base.friend;

/** Red-point counts: fans and friends added since they were last looked at. */
public class NewFansAndFriend {

    private int mFans;
    private int mFriend;

    public int getFans() {
        return mFans;
    }

    public void setFans(int fans) {
        mFans = fans;
    }

    public int getFriend() {
        return mFriend;
    }

    public void setFriend(int friend) {
        mFriend = friend;
    }
}
