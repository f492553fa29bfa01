// Stand-in for the game module's notification ids.
package com.yy.hiyo.game.base;

public class GameNotificationDef {
    private static final int BASE = 0x3a000;
    public static final int GAME_FULL = BASE + 1;
    public static final int GAME_MAINTAINING = BASE + 2;
    public static final int GAME_MATCH_NOT_HAVE = BASE + 3;
    public static final int GAME_ACCEPT_INVITE = BASE + 4;
    public static final int GAME_RESULT_LIKE = BASE + 5;
}
