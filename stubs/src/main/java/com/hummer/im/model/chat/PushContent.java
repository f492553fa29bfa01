// Stand-in for the IM SDK's PushContent (the system-push text of a message).
package com.hummer.im.model.chat;

public class PushContent {
    private final String mTitle;
    private final String mContent;
    private final byte[] mPayload;
    private final String mIconUrl;

    public PushContent(String title, String content, byte[] payload, String iconUrl) {
        mTitle = title;
        mContent = content;
        mPayload = payload != null ? payload : new byte[0];
        mIconUrl = iconUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
