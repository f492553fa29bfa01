// Stand-in for the chat-session room recommendation server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public class ImChatSessionRecommendConfig extends AConfigData {
    /** Shows per day. */
    public int count = 3;
    /** "both", "unread" or "none". */
    public String condition = "both";

    @Override
    public BssCode getBssCode() {
        return BssCode.IM_CHAT_SESSION_RECOMMEND_CONFIG;
    }
}
