package com.yy.im.model;

import com.yy.appbase.data.ImMessageDBBean;

/** A game's push message row (its own session id), shown as a common pushed message. */
public class GamePushChatSession extends CommonMsgChatSession {
    /**
     * Displayed exactly like CommonMsgChatSession; only the type, 5, differs.
     */
    public GamePushChatSession(ImMessageDBBean msg) {
        super(5, msg);
    }
}
