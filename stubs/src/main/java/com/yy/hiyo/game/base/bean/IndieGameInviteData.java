// Stand-in for the game module's pending invite to an independent (room based) game.
package com.yy.hiyo.game.base.bean;

public class IndieGameInviteData extends GameInviteData {
    private String mRoomId;
    private String mInfoPayload;

    public IndieGameInviteData(String roomId, String infoPayload) {
        mRoomId = roomId;
        mInfoPayload = infoPayload;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getInfoPayload() {
        return mInfoPayload;
    }
}
