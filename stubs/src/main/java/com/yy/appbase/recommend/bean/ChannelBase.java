// Stand-in for the app's recommended channel (room) summary.
package com.yy.appbase.recommend.bean;

public class ChannelBase {
    public String channelId = "";
    public String name = "";
}
