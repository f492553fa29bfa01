// Stand-in for the channel module's handle of one channel.
package com.yy.hiyo.channel.base.service;

import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.service.plugin.IPluginService;

public interface IChannel {
    IRoleService getRoleService();

    IPluginService getPluginService();

    /** Parameters the channel was entered with; null when not entered. */
    EnterParam getEnterParam();
}
