// Stand-in for the app's recommended channel (room) summary.
package com.yy.appbase.recommend.bean;

public class ChannelBase {
    public String channelId = "";
    public String name = "";

    /** The channel id (same as channelId). */
    public String getId() {
        return channelId;
    }
}
