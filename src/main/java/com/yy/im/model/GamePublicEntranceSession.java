package com.yy.im.model;

import android.text.TextUtils;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;

/**
 * The "game official messages" row ("-6") of the chat list, standing for the game public
 * sessions: it shows the newest one's name, text and time.
 */
public class GamePublicEntranceSession extends ChatSession<OfficialAccountEntranceMessage> {
    public GamePublicEntranceSession(OfficialAccountEntranceMessage msg) {
        super(8, msg);
    }

    @Override
    public void initial() {
        setSessionId("-6");
        setTitle(ResourceUtils.getString(R.string.title_subscribe_official_msg_dialog));
        setTitleBold(true);
        setAvatarType(2);
        setDefaultAvatar(R.drawable.shape_corner_ffd04e);
        // With no sessions, only the fixed title, bold style and default avatar are set here.
        if (getLastMessage().chatSessions.isEmpty()) {
            return;
        }
        ChatSession first = getLastMessage().chatSessions.get(0);
        // Example: a title "Game" and text "hi" show as "Game: hi".
        setSubTitle(TextUtils.concat(first.getTitle(), ": ", first.getSubTitle()));
        setTimeStr(first.getTimeStr());
    }
}
