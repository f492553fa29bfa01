// Stand-in for the channel module's section (part) of a public screen message.
package com.yy.hiyo.channel.base.bean;

public class MsgSection {
    private int mType;

    public void setType(int type) {
        mType = type;
    }
}
