// Stand-in for the channel module's puller of unread channel messages (implemented by the IM module).
package com.yy.hiyo.channel.base.bean.unreadmsg;

public interface IChannelUnreadMsgPuller {
}
