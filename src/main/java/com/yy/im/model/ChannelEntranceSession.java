package com.yy.im.model;

import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A joined channel's row (session id = channel id): its name, avatar and last message, with the
 * "@me" notice and the channel activity it announces.
 */
public class ChannelEntranceSession extends ChatSession<ChannelEntranceMsg> {
    /** The announced channel activity, empty when none. */
    public String mChannelActivityId = "";
    public boolean mHasChannelActivity;
    private boolean mAtMe;
    private String mAtMeMsg = "";

    public ChannelEntranceSession(ChannelEntranceMsg msg) {
        super(9, msg);
    }

    @Override
    public void initial() {
        MyJoinChannelItem item = getLastMessage().getMyJoinChannelItem();
        // With no item the row keeps its empty defaults, including an empty session id.
        if (item == null) {
            return;
        }
        setSessionId(item.cid);
        setUid(item.ownerUid);
        setTitle(item.name == null ? "" : item.name);
        setSubTitle(item.lastMsgContent == null ? "" : item.lastMsgContent);
        setAvatarType(1);
        List<String> urls = new ArrayList<>();
        // An empty avatar url is left out, so the list may be empty.
        if (item.channelAvatar != null && !item.channelAvatar.isEmpty()) {
            urls.add(item.channelAvatar);
        }
        setAvatarUrls(urls);
    }

    /** The channel's game (room template) id. */
    public String getPid() {
        MyJoinChannelItem item = getLastMessage().getMyJoinChannelItem();
        // Returns an empty string rather than null.
        return item == null || item.indieGameId == null ? "" : item.indieGameId;
    }

    public boolean isAtMe() {
        return mAtMe;
    }

    public void setAtMe(boolean atMe) {
        // Only this setter rebinds the row, so set the message before the flag.
        mAtMe = atMe;
        notifyChange();
    }

    public String getAtMeMsg() {
        return mAtMeMsg;
    }

    public void setAtMeMsg(String atMeMsg) {
        mAtMeMsg = atMeMsg;
    }
}
