package com.yy.im.module.room;

import com.yy.im.model.ChatMessageData;

import java.util.List;

/**
 * Answers of the message store to a chat page.
 */
public interface IMessageOperationListener {
    /** Hears the stored history of a session. */
    interface IMessageDbOperationListener {
        /** The session's messages, oldest first; empty when there are none. */
        void onQueryHistorySuccess(List<ChatMessageData> list);
    }
}
