package com.yy.hiyo.im.base;

import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

import java.util.List;

/**
 * A page of channel messages pulled over CIM and the anchor of the next page.
 */
public class CimPullMsgResp {
    private final boolean mHasMore;
    private final IMsgService.MsgAnchor mNextAnchor;
    private final List<BaseImMsg> mMsgs;

    /**
     * The given list is kept as is, not copied; later changes by the caller show through getMsgs,
     * and a null list stays null.
     */
    public CimPullMsgResp(boolean hasMore, IMsgService.MsgAnchor nextAnchor, List<BaseImMsg> msgs) {
        mHasMore = hasMore;
        mNextAnchor = nextAnchor;
        mMsgs = msgs;
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    public IMsgService.MsgAnchor getNextAnchor() {
        return mNextAnchor;
    }

    public List<BaseImMsg> getMsgs() {
        return mMsgs;
    }
}
