// Stand-in for the channel module's row of a channel the user joined.
package com.yy.hiyo.channel.base.bean;

import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;

public class MyJoinChannelItem {
    public String cid;
    public String cvid;
    public String name;
    public String channelAvatar;
    public int version;
    public long ownerUid;
    /** Official or union badge, as the server's carousel type value. */
    public int carouselType;
    public String lastMsgContent;
    /** "hago.channel" or "hago.game". */
    public String source = "hago.channel";
    public String indieGameId;
    public ChannelPluginData mPluginData = new ChannelPluginData();
    public ChannelRoleData myRoleData = new ChannelRoleData();
    /** My unread messages in the channel and the message that @-ed me (empty when none). */
    public int unreadCount;
    public String atMeMsg = "";
}
