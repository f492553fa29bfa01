// Stand-in for the game module's helper for team game modes.
package com.yy.hiyo.game.base.teamgame;

import com.yy.hiyo.game.base.bean.GameInfo;

public class TeamModeHelper {
    /** Game mode of team games (7 is the 2v2 friend match). */
    public static final int MODE_TEAM = 8;

    public static boolean isMultiMode(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.gameMode == MODE_TEAM;
    }

    /** Name of a team template; the game's ext map holds it under "mode_" + id. */
    public static String getModeInfoById(GameInfo gameInfo, int modeId) {
        if (!isMultiMode(gameInfo) || gameInfo.ext == null) {
            return "";
        }
        Object name = gameInfo.ext.get("mode_" + modeId);
        return name == null ? "" : String.valueOf(name);
    }
}
