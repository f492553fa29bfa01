// Stand-in for the channel module's role of the current user in a channel.
package com.yy.hiyo.channel.base.bean;

public class ChannelRoleData {
    /** 15 is the owner. */
    public int roleType;
}
