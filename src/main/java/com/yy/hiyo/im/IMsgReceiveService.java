package com.yy.hiyo.im;

/**
 * Receives private messages: pulls the offline ones from the server.
 */
public interface IMsgReceiveService {

    /** @param pullType an ikxd.msg.PullType value */
    void pullMsg(int pullType);

    /** Drops what belongs to the previous account. */
    void onAccountChange();
}
