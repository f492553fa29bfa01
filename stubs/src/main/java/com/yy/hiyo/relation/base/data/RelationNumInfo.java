// Stand-in for the relation module's follow and fans counts of a user.
package com.yy.hiyo.relation.base.data;

/** How many users a user follows and how many follow them. */
public class RelationNumInfo {

    private final long mUid;
    private long mFollowNum;
    private long mFansNum;

    public RelationNumInfo(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }

    public long getFollowNum() {
        return mFollowNum;
    }

    public long getFansNum() {
        return mFansNum;
    }

    public void update(long followNum, long fansNum) {
        mFollowNum = followNum;
        mFansNum = fansNum;
    }
}
