// Stand-in for the app's stored online state of a user.
package com.yy.appbase.data;

public class UserOnlineDBBean {
    private long mUid;
    private boolean mOnline;
    private boolean mInRoom;
    private String mChannelId;
    private String mChannelPlugin;
    private String mGameId;
    private long mUpdateTimestamp;


    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public boolean isInRoom() {
        return mInRoom;
    }

    public void setInRoom(boolean inRoom) {
        mInRoom = inRoom;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelPlugin() {
        return mChannelPlugin;
    }

    public void setChannelPlugin(String channelPlugin) {
        mChannelPlugin = channelPlugin;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public long getUpdateTimestamp() {
        return mUpdateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        mUpdateTimestamp = updateTimestamp;
    }
}
