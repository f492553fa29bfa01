package com.yy.im.module.room.holder;

import androidx.annotation.Nullable;

import com.yy.appbase.kvo.HeadFrameType;
import com.yy.hiyo.mvp.base.BasePresenter;
import com.yy.hiyo.mvp.base.IMvpContext;

/**
 * What a page gives its chat rows, one per page context: the handler of row events and the
 * peer's head frame. The page sets both before its list shows.
 */
public class MsgItemEventVM extends BasePresenter<IMvpContext> {
    /**
     * Both fields stay null until the page sets them, and may be set again at any time.
     */
    private IMsgItemEventHandler mHandler;
    private HeadFrameType mOtherHeadFrameType;

    public void setHandler(IMsgItemEventHandler handler) {
        mHandler = handler;
    }

    /**
     * Null until setHandler runs; callers must handle null.
     */
    @Nullable
    public IMsgItemEventHandler getHandler() {
        return mHandler;
    }

    public void setOtherHeadFrameType(HeadFrameType type) {
        mOtherHeadFrameType = type;
    }

    /**
     * Null until setOtherHeadFrameType runs; callers must handle null.
     */
    @Nullable
    public HeadFrameType getOtherHeadFrameType() {
        return mOtherHeadFrameType;
    }
}
