// Stand-in for the game module's constants for where a game was joined from.
package com.yy.hiyo.game.service.bean;

public class GameContextDef {
    public enum JoinFrom {
        FROM_IM, FROM_NOTIFY, FROM_DEEP_LINK
    }

    public enum GameFrom {
        GAME_ACCEPT_GAME(1), GAME_INVITE_JOIN(2), GAME_BE_INVITE_JOIN(3);

        private final int mId;

        GameFrom(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }
}
