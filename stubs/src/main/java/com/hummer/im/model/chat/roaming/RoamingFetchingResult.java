// Stand-in for the IM SDK's roaming (history) fetch result.
package com.hummer.im.model.chat.roaming;

import com.hummer.im.model.chat.Message;

import java.util.List;

/** One page of history, oldest first; hasMore when older messages remain. */
public class RoamingFetchingResult {
    private final List<Message> mMessages;
    private final boolean mHasMore;

    public RoamingFetchingResult(List<Message> messages, boolean hasMore) {
        mMessages = messages;
        mHasMore = hasMore;
    }

    public List<Message> getMessages() {
        return mMessages;
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    /** This store has no cold tier, so a page never continues from cold data. */
    public boolean getNextFromColdData() {
        return false;
    }
}
