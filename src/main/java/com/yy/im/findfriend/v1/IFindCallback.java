package com.yy.im.findfriend.v1;

/** Told when loading the found friends fails for lack of network. */
public interface IFindCallback {
    /**
     * Only the no-network failure is reported through this interface.
     */
    void onNetWorkErr();
}
