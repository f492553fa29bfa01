// Stand-in for the channel module's message ids.
package com.yy.hiyo.channel;

public class ChannelBaseMsgDef {
    public static final int OPEN_DISCOVERY_GROUP_CHAT = 0x3b000 + 1;
}
