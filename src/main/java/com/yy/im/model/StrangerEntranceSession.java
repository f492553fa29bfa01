package com.yy.im.model;

import android.text.TextUtils;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;

/**
 * The "stranger messages" row ("-3") of the chat list, standing for the stranger sessions: it
 * shows the newest one's text and time. Its unread count is set by the session store.
 */
public class StrangerEntranceSession extends ChatSession<StrangerMessage> {
    public StrangerEntranceSession(StrangerMessage msg) {
        super(4, msg);
    }

    @Override
    public void initial() {
        setSessionId("-3");
        setTitle(ResourceUtils.getString(R.string.title_stranger_message));
        setTitleBold(true);
        setAvatarType(2);
        setDefaultAvatar(R.drawable.shape_corner_59c1ff);
        // With no sessions, only the fixed title, bold style and default avatar are set here.
        if (getLastMessage().sessions.isEmpty()) {
            return;
        }
        ChatSession first = getLastMessage().sessions.get(0);
        // Example: a title "Ann" and text "hi" show as "Ann: hi".
        setSubTitle(TextUtils.concat(first.getTitle(), ": ", first.getSubTitle()));
        setTimeStr(first.getTimeStr());
    }
}
