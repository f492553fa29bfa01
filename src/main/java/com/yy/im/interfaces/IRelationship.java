package com.yy.im.interfaces;

import java.util.List;

/**
 * Answer of a friendship check of some users.
 */
public interface IRelationship {
    /** @param relations per uid: 1 friend, 0 not */
    void onSucc(List<Long> uids, List<Integer> relations);

    /**
     * Called instead of onSucc when the check fails, with the users that were asked.
     */
    void onError(List<Long> uids, int code);
}
