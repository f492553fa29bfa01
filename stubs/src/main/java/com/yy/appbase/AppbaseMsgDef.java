// Stand-in for the app base's message ids (distinct numbers).
package com.yy.appbase;

public class AppbaseMsgDef {
    public static final int GOTO_OFFICIAL_MESSAGE_PAGE = 11000;
    public static final int GOTO_RECHARGE_OFFICIAL_PAGE = 11001;
    public static final int OPEN_HOME_SEARCH_WINDOW = 11002;
    public static final int SHOW_WINDOW_RECHARGE = 11003;

    public static class ChannelMsgDef {
        public static final int CREATE_ROOM_FROM_IM = 11100;
        public static final int ENTRY_CHANNEL = 11101;
        public static final int EXIT_CHANNEL = 11102;
        public static final int OFFICIAL_MSG_GAME_USER_ENTER_CHANNEL = 11103;
        public static final int OPEN_CHANNEL_CREATE = 11104;
        public static final int OPEN_ROOM_CREATE = 11105;
    }

    public static class BBSMsgDef {
        public static final int OPEN_POST_DETAIL = 11200;
        public static final int OPEN_POST_DETAIL_NOTICE = 11201;
    }

    public static class CustomEmojiDef {
        public static final int OPEN_CUSTOM_EMOJI_EDIT_PAGE = 11300;
    }
}
