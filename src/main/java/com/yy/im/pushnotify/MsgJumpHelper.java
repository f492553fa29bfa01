package com.yy.im.pushnotify;

import android.os.Bundle;
import android.os.Message;

import com.yy.base.logger.MLog;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;

/**
 * Jumps that a push toast click asks for.
 */
public final class MsgJumpHelper {
    private static final String TAG = "MsgJumpHelper";
    /** Bundle key of the home page tab to show. */
    private static final String KEY_HOME_TAB = "home_tab";
    private static final String TAB_VOICE_CHAT = "voice_chat";

    /**
     * Static helpers only, so there are no instances.
     */
    private MsgJumpHelper() {
    }

    /** Goes back to the home page on its voice chat (room list) tab. */
    public static void jumpToVoiceChatList() {
        MLog.info(TAG, "jumpToVoiceChatList");
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.GOTO_HOMEPAGE;
        Bundle bundle = new Bundle();
        // The key and tab name are what the home page is asked to open.
        bundle.putString(KEY_HOME_TAB, TAB_VOICE_CHAT);
        msg.setData(bundle);
        // Sent through the dispatcher, so whichever controller handles GOTO_HOMEPAGE performs the
        // jump.
        MsgDispatcher.getInstance().sendMessage(msg);
    }
}
