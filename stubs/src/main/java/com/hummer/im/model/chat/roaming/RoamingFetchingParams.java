// Stand-in for the IM SDK's roaming (history) fetch parameters.
package com.hummer.im.model.chat.roaming;

import com.hummer.im.model.chat.Message;

/** Up to limit messages older than the anchor (the newest ones when there is no anchor). */
public class RoamingFetchingParams {
    private int mLimit = 20;
    private Message mAnchor;

    public RoamingFetchingParams setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    public int getLimit() {
        return mLimit;
    }

    public RoamingFetchingParams setAnchor(Message anchor) {
        mAnchor = anchor;
        return this;
    }

    public Message getAnchor() {
        return mAnchor;
    }
}
