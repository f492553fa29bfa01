// Stand-in for the channel module's service of a channel's play mode (plugin).
package com.yy.hiyo.channel.base.service.plugin;

import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;

public interface IPluginService {
    ChannelPluginData getCurPluginData();
}
