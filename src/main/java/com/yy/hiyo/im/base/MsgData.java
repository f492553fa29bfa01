/*
 * Holds one received private message as plain getters and setters. Most numeric setters take a
 * boxed Long and pass it through orZero, so a missing number is stored as 0 and the numeric
 * getters never return null. The string fields are stored as given and stay null until set.
 */
package com.yy.hiyo.im.base;

/**
 * A received private message as the server delivers it (fields of ikxd.msg.MsgItem).
 */
public class MsgData {
    /**
     * The string fields start as null and keep whatever a setter passes, including null, so
     * readers must handle null text, session id, seq or uuid.
     */
    private String mAvatar;
    private long mFromUid;
    private String mMsg;
    private long mMsgInnertype;
    private long mMsgType;
    private String mPushContent;
    private long mPushid;
    private String mPushPayload;
    private String mPushTitle;
    private long mSendTime;
    private String mSeq;
    private String mSessionId;
    private String mUuid;

    /**
     * Maps a missing boxed number to 0. For example, setPushid(null) leaves getPushid() at 0, the
     * same as a message whose push id really is 0.
     */
    private static long orZero(Long value) {
        return value == null ? 0L : value;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public long getFromUid() {
        return mFromUid;
    }

    /**
     * A null sender becomes 0 through orZero, so a reader cannot tell a missing sender from uid 0.
     */
    public void setFromUid(Long fromUid) {
        mFromUid = orZero(fromUid);
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public long getMsgInnertype() {
        return mMsgInnertype;
    }

    public void setMsgInnertype(Long msgInnertype) {
        mMsgInnertype = orZero(msgInnertype);
    }

    public long getMsgType() {
        return mMsgType;
    }

    /**
     * Unlike the other numeric setters, this one takes a primitive long, so a caller holding a
     * null Long would throw on unboxing before the call is reached.
     */
    public void setMsgType(long msgType) {
        mMsgType = msgType;
    }

    public String getPushContent() {
        return mPushContent;
    }

    public void setPushContent(String pushContent) {
        mPushContent = pushContent;
    }

    public long getPushid() {
        return mPushid;
    }

    public void setPushid(Long pushid) {
        mPushid = orZero(pushid);
    }

    public String getPushPayload() {
        return mPushPayload;
    }

    public void setPushPayload(String pushPayload) {
        mPushPayload = pushPayload;
    }

    public String getPushTitle() {
        return mPushTitle;
    }

    public void setPushTitle(String pushTitle) {
        mPushTitle = pushTitle;
    }

    /** Milliseconds. */
    public long getSendTime() {
        return mSendTime;
    }

    /**
     * A null time becomes 0 through orZero, so an unset message reads as sent at the epoch.
     */
    public void setSendTime(Long sendTime) {
        mSendTime = orZero(sendTime);
    }

    public String getSeq() {
        return mSeq;
    }

    public void setSeq(String seq) {
        mSeq = seq;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }
}
