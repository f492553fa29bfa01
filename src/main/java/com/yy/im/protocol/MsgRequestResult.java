package com.yy.im.protocol;

import ikxd.msg.Uri;

/**
 * What the server (or CIM) answered to a sent private message: send time, client seq, the
 * response uri, and the server seq (old protocol) or message uuid (CIM).
 */
public class MsgRequestResult {
    private long mSendTime;
    private String mSeq;
    private Uri mUri;
    /**
     * Set under the old protocol. mUuid is set under CIM.
     */
    private String mServerSeq;
    private String mUuid;

    public long getSendTime() {
        return mSendTime;
    }

    /** A null time (absent in the response) reads as 0. */
    public void setSendTime(Long sendTime) {
        // Unboxing a null Long would throw, so an absent time is stored as 0.
        mSendTime = sendTime == null ? 0L : sendTime;
    }

    public String getSeq() {
        return mSeq;
    }

    public void setSeq(String seq) {
        mSeq = seq;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public String getServerSeq() {
        return mServerSeq;
    }

    public void setServerSeq(String serverSeq) {
        mServerSeq = serverSeq;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    @Override
    public String toString() {
        return "MsgRequestResult{sendTime=" + mSendTime + ", seq=" + mSeq + ", uri=" + mUri
                + ", serverSeq=" + mServerSeq + ", uuid=" + mUuid + "}";
    }
}
