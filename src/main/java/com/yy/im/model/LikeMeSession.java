package com.yy.im.model;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;

import net.ihago.act.api.lowactive.VoiceRoom;

/**
 * The "likes on your room" row ("-9"): the newest like message; each one counts as unread.
 */
public class LikeMeSession extends ChatSession<VoiceRoom> {
    public LikeMeSession(VoiceRoom msg) {
        super(16, msg);
    }

    @Override
    public void initial() {
        VoiceRoom msg = getLastMessage();
        setSessionId("-9");
        setTitle(ResourceUtils.getString(R.string.title_like_me_session));
        setTitleBold(true);
        setAvatarType(1);
        setDefaultAvatar(R.drawable.result_im_like);
        // like_num is read as a long for the formatted subtitle.
        long likes = msg.like_num;
        setSubTitle(ResourceUtils.getString(R.string.sub_title_like_me_session, likes));
        // The time shown is when the row was built, not when the like happened.
        setTimeStr(System.currentTimeMillis());
        // Every build adds one unread, with no check of who sent the like.
        setUnReadCounts(getUnReadCounts() + 1);
        // A session shown again after being opened is listed anew.
        setExpiredTime(0);
    }
}
