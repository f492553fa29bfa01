package com.yy.im.cim;

import com.yy.hiyo.channel.base.bean.unreadmsg.IChannelUnreadMsgPuller;

/**
 * The puller of a channel's unread messages that ImController hands to the channel module; the
 * channel's history itself comes over CIM through CIMMsgRequest.
 */
public class CimUnreadMsgPuller implements IChannelUnreadMsgPuller {
}
