package com.yy.im.model;

import android.text.TextUtils;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

/** A common message pushed by the server (reserve1 its jump url): titled with the sender name (reserve2), with the message's image as avatar. Each received message counts as unread. */
public class CommonMsgChatSession extends ChatSession<ImMessageDBBean> {
    /**
     * Type 6; subclasses such as GamePushChatSession pass their own type through the protected
     * constructor.
     */
    public CommonMsgChatSession(ImMessageDBBean msg) {
        this(6, msg);
    }

    protected CommonMsgChatSession(int type, ImMessageDBBean msg) {
        super(type, msg);
    }

    @Override
    public void initial() {
        ImMessageDBBean msg = getLastMessage();
        setSessionId(msg.getSessionId());
        setUid(msg.getUid());
        setAvatarType(1);
        setDefaultAvatar(R.drawable.shape_corner_59c1ff);
        // A null sender name gives an empty title, never null.
        setTitle(msg.getReserve2() == null ? "" : msg.getReserve2());
        List<String> urls = new ArrayList<>();
        // A null or empty image url adds nothing, so the avatar list may be empty.
        if (!TextUtils.isEmpty(msg.getImageUrl())) {
            urls.add(msg.getImageUrl());
        }
        setAvatarUrls(urls);
        setSubTitle(EmojiManager.INSTANCE.getExpressionString(msg.getContent()));
        setTimeStr(msg.getSendTime());
        // Own messages never add unread; each received one adds one.
        if (!msg.isSendByMe()) {
            setUnReadCounts(getUnReadCounts() + 1);
        }
    }
}
