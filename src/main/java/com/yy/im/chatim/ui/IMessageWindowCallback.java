package com.yy.im.chatim.ui;

/** What the chat page asks of the controller that opened it. */
public interface IMessageWindowCallback {
    /** Closes the chat page. */
    void leaveRoom();
}
