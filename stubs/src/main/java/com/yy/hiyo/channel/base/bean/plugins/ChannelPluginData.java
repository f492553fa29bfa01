// Stand-in for the channel module's description of the play mode (plugin) running in a channel.
package com.yy.hiyo.channel.base.bean.plugins;

public class ChannelPluginData {
    /** "base" is the plain chat room; other ids name a game or a mode. */
    public String pluginId = "base";
    public int mode;

    public String getPluginId() {
        return pluginId;
    }
}
