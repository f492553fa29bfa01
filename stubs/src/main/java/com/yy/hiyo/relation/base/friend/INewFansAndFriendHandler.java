// Stand-in for the relation module's new-fans / new-friends counter of one user.
package com.yy.hiyo.relation.base.friend;

/** Counts fans and friends that are new since the last update of the matching timestamp. */
public interface INewFansAndFriendHandler {

    /** The counts, brought up to date; the same object each time. */
    NewFansAndFriend getNewFansAndFriend();

    /** Marks all present fans as seen. */
    void updateFansTimestamp();

    /** Marks all present friends as seen. */
    void updateFriendTimestamp();
}
