// Stand-in for the channel module's push text carried with a channel message.
package com.yy.hiyo.channel.base.bean;

public class ChannelPushContent {
    private String mTitle;
    private String mContent;
    private String mAvatar;
    private byte[] mPayload;
    private String mPayloadString;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setPayload(byte[] payload) {
        mPayload = payload;
    }

    public void setPayloadString(String payload) {
        mPayloadString = payload;
    }

    @Override
    public String toString() {
        return "ChannelPushContent{" + mTitle + ", " + mContent + ", " + mAvatar + ", " + mPayloadString + "}";
    }
}
