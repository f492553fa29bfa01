// Stand-in for the relation module's answer to "is this user blacklisted".
package com.yy.hiyo.relation.base.blacklist;

/** Whether the signed-in user has blacklisted one user. */
public class BlacklistStatus {

    private final boolean mInBlacklist;

    public BlacklistStatus(boolean inBlacklist) {
        mInBlacklist = inBlacklist;
    }

    public boolean getInBlacklist() {
        return mInBlacklist;
    }
}
