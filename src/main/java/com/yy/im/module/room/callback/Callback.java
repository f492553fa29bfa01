package com.yy.im.module.room.callback;

/** A one-shot answer from an asynchronous call. */
public interface Callback<T> {
    /**
     * Receives the result of the call; each caller decides what data means.
     */
    void onResponse(T data);
}
