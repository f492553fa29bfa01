// Stand-in for the channel module's source of live public screen messages.
package com.yy.hiyo.channel.base.service;

import com.yy.hiyo.channel.base.callback.IMsgReceiver;

public interface IMsgSource {
    void init(IMsgReceiver receiver);

    String channelName();
}
