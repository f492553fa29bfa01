// Stand-in for the channel module's in-app toast about a channel message or room invite.
package com.yy.hiyo.channel.base.bean;

import com.yy.hiyo.channel.publicscreen.BaseImMsg;

public class ChannelToastMsg {
    public static class Params {
        public String roomId;
        public String password;
    }

    public BaseImMsg msg;
    public CharSequence charSequenceContent = "";
    public Params params;
}
