package com.yy.im.module.room.callback;

/** Gets the stored draft of a chat. */
public interface IMessageDraftCallback {
    /**
     * Receives the chat's stored draft text once it has been read.
     */
    void onGetDraftSuccess(String draft);
}
