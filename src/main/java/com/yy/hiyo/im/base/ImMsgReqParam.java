package com.yy.hiyo.im.base;

/**
 * One private message to send: who to whom, its type and JSON, and the push shown to the peer.
 */
public class ImMsgReqParam {
    private final long mFromUid;
    private final long mToUid;
    private final long mMsgType;
    private final long mInnerType;
    private final String mMsg;
    /**
     * Session, push, nopush and uuid are optional and set after construction; the five fields
     * above are fixed by the constructor.
     */
    private String mSessionId = "";
    private String mPushTitle = "";
    private String mPushContent = "";
    private String mPushPayload = "";
    /**
     * False until setNopush(true).
     */
    private boolean mNopush;
    /**
     * "" until setUuid is called.
     */
    private String mUuid = "";

    /**
     * @param msgType   an ikxd.msg.MsgType value
     * @param innerType an ikxd.msg.MsgInnerType value
     */
    public ImMsgReqParam(long fromUid, long toUid, long msgType, long innerType, String msg) {
        mFromUid = fromUid;
        mToUid = toUid;
        mMsgType = msgType;
        mInnerType = innerType;
        mMsg = msg;
    }

    public long getFromUid() {
        return mFromUid;
    }

    public long getToUid() {
        return mToUid;
    }

    public long getMsgType() {
        return mMsgType;
    }

    public long getInnerType() {
        return mInnerType;
    }

    public String getMsg() {
        return mMsg;
    }

    /** Empty means the session of the two uids. */
    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getPushTitle() {
        return mPushTitle;
    }

    public String getPushContent() {
        return mPushContent;
    }

    public String getPushPayload() {
        return mPushPayload;
    }

    /**
     * Each null part becomes "", so the push getters never return null. setSessionId and setUuid
     * store their argument as given.
     */
    public void setPush(String title, String content, String payload) {
        mPushTitle = title == null ? "" : title;
        mPushContent = content == null ? "" : content;
        mPushPayload = payload == null ? "" : payload;
    }

    public boolean isNopush() {
        return mNopush;
    }

    public void setNopush(boolean nopush) {
        mNopush = nopush;
    }

    /** The id of a sent message (for revoking it). */
    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }
}
