// Stand-in for the channel module's member of a channel.
package com.yy.hiyo.channel.base.bean;

public class ChannelUser {
    public long uid;
    public int roleType;
}
