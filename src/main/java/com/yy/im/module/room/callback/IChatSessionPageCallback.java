package com.yy.im.module.room.callback;

/** Tells the chat-session page's owner when the page view is attached, detached or shown on back. */
public interface IChatSessionPageCallback {
    void onAttached();

    void onDetached();

    /**
     * Called when the page is shown again on going back to it.
     */
    void backShown();
}
