// Stand-in for the relation module's answer to "is this user blacklisted".
package com.yy.hiyo.relation.base.blacklist;

/** Whether the signed-in user has blacklisted one user. */
public class BlacklistStatus {

    private final long mUid;
    private final boolean mInBlacklist;

    public BlacklistStatus(long uid, boolean inBlacklist) {
        mUid = uid;
        mInBlacklist = inBlacklist;
    }

    public long getUid() {
        return mUid;
    }

    public boolean getInBlacklist() {
        return mInBlacklist;
    }
}
