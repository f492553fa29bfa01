package com.yy.im.model;

/**
 * A request from a user to become friends.
 */
public class FriendRequest {
    /**
     * Set once by the constructor; there is no setter.
     */
    private final long mUid;

    public FriendRequest(long uid) {
        mUid = uid;
    }

    /** The requesting user. */
    public long getUid() {
        return mUid;
    }
}
