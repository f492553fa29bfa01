// Stand-in for the channel module's team-up game card payload (read from JSON).
package com.yy.hiyo.channel.base.bean;

public class TeamUpGameInfoBean {
    public String gid;
    public String id;
    public String nick;
}
