// Stand-in for the game module's game invite payload stored with a chat message (read from JSON).
package com.yy.hiyo.game.base;

public class GameMsgBean {
    public String gameId;
    public String pkId;
    /** The team mode's template of a team invite, 0 for a PK invite. */
    public int gameTemplate;

    public String getGameId() {
        return gameId;
    }
}
