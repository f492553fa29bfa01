// Stand-in for the channel module's server region of a channel.
package com.yy.hiyo.channel.base.bean;

public class CInterregion {
    public String region;
}
