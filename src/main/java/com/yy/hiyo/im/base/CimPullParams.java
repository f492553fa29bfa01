/*
 * Num, offset and snap are fixed when the object is built. Cache use, the anchor, the cold-data
 * flag and the total are set afterwards through setters and stay false, null or 0 until then.
 * ImService.transform(String) builds one of these from JSON.
 */
package com.yy.hiyo.im.base;

import com.yy.hiyo.channel.base.service.IMsgService;

/**
 * A page request of channel messages over CIM: how many, from where, and the anchor to go on from.
 */
public class CimPullParams {
    private final int mNum;
    private final int mOffset;
    private final long mSnap;
    private boolean mAllowCache;
    /**
     * Null until setAnthor is called; the spelling is used as it stands by its getter and setter.
     */
    private IMsgService.MsgAnchor mAnthor;
    private boolean mNextFromColdData;
    private int mTotal;

    public CimPullParams(int num, int offset, long snap) {
        mNum = num;
        mOffset = offset;
        mSnap = snap;
    }

    public int getNum() {
        return mNum;
    }

    public int getOffset() {
        return mOffset;
    }

    public long getSnap() {
        return mSnap;
    }

    public boolean getAllowCache() {
        return mAllowCache;
    }

    public void setAllowCache(boolean allowCache) {
        mAllowCache = allowCache;
    }

    public IMsgService.MsgAnchor getAnthor() {
        return mAnthor;
    }

    public void setAnthor(IMsgService.MsgAnchor anthor) {
        mAnthor = anthor;
    }

    public boolean getNextFromColdData() {
        return mNextFromColdData;
    }

    public void setNextFromColdData(boolean nextFromColdData) {
        mNextFromColdData = nextFromColdData;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }
}
