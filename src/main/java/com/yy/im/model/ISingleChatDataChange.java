package com.yy.im.model;

/** Told when a single chat session's own data (the peer's name or avatar) changed. */
public interface ISingleChatDataChange {
    /**
     * Called after the session's title and avatar were refilled from a loaded profile.
     */
    void onSingleChatDataChange(SingleChatSession session);
}
