package com.yy.hiyo.im.base;

/**
 * Result of a request of the IM protocol.
 */
public interface IMsgReqCallback<T> {
    void onSucceed(T result);

    /**
     * code is a long, so server codes wider than int pass through unchanged.
     */
    void onFailed(long code, String reason);
}
