package com.yy.im.module.room.data;

/** A game push of the official account (message type 20), parsed from the message's reserve3. */
public class OfficialGamePushInfo {
    /**
     * The id of the game the push is about.
     */
    public String gid;
    public String title;
    public String content;
    public String contentImageUrl;
}
