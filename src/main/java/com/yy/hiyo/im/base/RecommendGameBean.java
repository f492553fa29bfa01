package com.yy.hiyo.im.base;

/**
 * Games recommended for a chat, with why.
 */
public class RecommendGameBean {

    /** Why a game is recommended. */
    public static class GameReason {
        /**
         * Plain public fields with no defaults, all null until filled.
         */
        public String gameid;
        /** The kind of reason. */
        public String reatype;
        /** Text shown to the user. */
        public String reason;
    }
}
