// Stand-in for the channel module's receiver of live public screen messages.
package com.yy.hiyo.channel.base.callback;

import com.yy.hiyo.channel.base.bean.ChannelPushContent;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

import biz.IMMsgItem;

public interface IMsgReceiver {
    /** True for message types that clients from version 3.3 on no longer show. */
    boolean isUnSupportBelow_3_3(IMMsgItem item);

    BaseImMsg transformMsgItem(String msgId, IMMsgItem item, ChannelPushContent content);

    void onReceiveMsg(String sourceName, BaseImMsg msg);
}
