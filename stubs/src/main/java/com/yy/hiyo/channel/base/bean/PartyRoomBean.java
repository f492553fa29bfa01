// Stand-in for the channel module's party room row.
package com.yy.hiyo.channel.base.bean;

import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;

import java.util.ArrayList;
import java.util.List;

public class PartyRoomBean {
    public ChannelInfo channelInfo = new ChannelInfo();
    public ChannelPluginData pluginInfo = new ChannelPluginData();
    public int onlineCount;
    /** Uids of some users in the room. */
    public List<Long> uidList = new ArrayList<>();
}
