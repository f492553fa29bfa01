// Stand-in for the relation module's follow and fans counts of a user.
package com.yy.hiyo.relation.base.data;

/** How many users a user follows. */
public class RelationNumInfo {

    private volatile long mFollowNum;

    public long getFollowNum() {
        return mFollowNum;
    }

    public void setFollowNum(long followNum) {
        mFollowNum = followNum;
    }
}
