// Stand-in for the channel module's public screen message.
package com.yy.hiyo.channel.publicscreen;

import com.yy.hiyo.channel.base.bean.ChannelPushContent;
import com.yy.hiyo.channel.base.bean.MsgSection;

import java.util.ArrayList;
import java.util.List;

public class BaseImMsg {
    private final String mMsgId;
    private final long mFrom;
    private final List<MsgSection> mSections = new ArrayList<>();
    private ChannelPushContent mGroupPushContent;
    private int mMsgState;

    public BaseImMsg(String msgId, long from) {
        mMsgId = msgId;
        mFrom = from;
        mSections.add(new MsgSection());
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getFrom() {
        return mFrom;
    }

    public List<MsgSection> getSections() {
        return mSections;
    }

    public void setGroupPushContent(ChannelPushContent content) {
        mGroupPushContent = content;
    }

    public void setMsgState(int state) {
        mMsgState = state;
    }

    /** A message is shown when it has an id and at least one section. */
    public boolean isValid() {
        return mMsgId != null && !mSections.isEmpty();
    }

    @Override
    public String toString() {
        return "BaseImMsg{" + mMsgId + ", from " + mFrom + ", state " + mMsgState + ", " + mGroupPushContent + "}";
    }
}
