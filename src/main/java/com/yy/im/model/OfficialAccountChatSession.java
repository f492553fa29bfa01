package com.yy.im.model;

import android.text.TextUtils;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.hiyo.im.Utils;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An official account (reserve1 its sub-account id, reserve2 its name, reserve3 its icon): each
 * received message counts as unread.
 */
public class OfficialAccountChatSession extends ChatSession<ImMessageDBBean> {
    public OfficialAccountChatSession(ImMessageDBBean msg) {
        super(13, msg);
    }

    @Override
    public void initial() {
        ImMessageDBBean msg = getLastMessage();
        // Keyed by the session id combined with the sub-account id (reserve1).
        setSessionId(Utils.appendGameSessionId(msg.getSessionId(), msg.getReserve1()));
        setAvatarType(1);
        setDefaultAvatar(R.drawable.shape_corner_59c1ff);
        // A null name gives an empty title, never null.
        setTitle(msg.getReserve2() == null ? "" : msg.getReserve2());
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(msg.getReserve3())) {
            urls.add(msg.getReserve3());
        }
        setAvatarUrls(urls);
        setSubTitle(EmojiManager.INSTANCE.getExpressionString(msg.getContent()));
        setTimeStr(msg.getSendTime());
        if (!msg.isSendByMe()) {
            setUnReadCounts(getUnReadCounts() + 1);
        }
    }

    /** A message sent before the shown one (the account lookups answer out of order) only counts. */
    @Override
    public void update(ImMessageDBBean msg) {
        // An equal send time also replaces the shown message, so of two messages sent at the same
        // time, the one arriving later is shown.
        if (msg.getSendTime() >= getLastMessage().getSendTime()) {
            super.update(msg);
        } else if (!msg.isSendByMe()) {
            setUnReadCounts(getUnReadCounts() + 1);
        }
    }
}
