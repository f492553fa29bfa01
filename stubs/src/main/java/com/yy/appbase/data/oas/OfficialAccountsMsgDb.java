// Stand-in for the app's stored official account message.
package com.yy.appbase.data.oas;

public class OfficialAccountsMsgDb {
    private String mMsgId;
    private String mText;
    private String mJumpUrl;
    private String mPayload;


    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public String getPayload() {
        return mPayload;
    }

    public void setPayload(String payload) {
        mPayload = payload;
    }
}
