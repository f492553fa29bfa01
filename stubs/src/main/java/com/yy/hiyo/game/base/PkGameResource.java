// Stand-in for the game module's room resource handed out when a PK invite is accepted.
package com.yy.hiyo.game.base;

public class PkGameResource {
    private final String mUrl;
    private final String mRoomid;
    private final String mPayload;

    public PkGameResource(String url, String roomid, String payload) {
        mUrl = url;
        mRoomid = roomid;
        mPayload = payload;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getRoomid() {
        return mRoomid;
    }

    public String getPayload() {
        return mPayload;
    }
}
