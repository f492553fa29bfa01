// Stand-in for the channel module's basic channel description.
package com.yy.hiyo.channel.base.bean;

public class ChannelInfo {
    public String channelId;
    public String name;
    public long ownerUid;
    /** Uid shown as the room's host; 0 means the owner. */
    public long showUid;
}
