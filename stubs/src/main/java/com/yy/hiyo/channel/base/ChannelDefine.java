// Stand-in for the channel module's switches.
package com.yy.hiyo.channel.base;

public class ChannelDefine {
    /** True turns off the channel message logs. */
    public static boolean sUnEnableLog = false;
}
