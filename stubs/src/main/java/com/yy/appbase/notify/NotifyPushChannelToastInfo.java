// Stand-in for the app's in-app push toast inviting into a channel.
package com.yy.appbase.notify;

public class NotifyPushChannelToastInfo extends NotifyPushToastInfo {
    private String mChannelId;
    private String mGameId;
    private String mTitle;
    private String mContent;


    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
