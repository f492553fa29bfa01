// Stand-in for the game module's game description shown in game lists and invites.
package com.yy.hiyo.game.base.bean;

import java.util.HashMap;
import java.util.Map;

public class GameInfo extends BasicGameInfo {
    public String gname;
    public String iconUrl = "";
    public String imIconUrl = "";
    /** 7 is the 2v2 mode matched with a friend; other modes join a room directly. */
    public int gameMode;
    public Map<String, Object> ext = new HashMap<>();
    public boolean full;
    public boolean fixing;
    public boolean betaTest;
    public boolean waitingOffline;
    public boolean hot;
    /** Seconds since the epoch from which the game counts as new; 0 for never. */
    public long asNewTime;
    public int gameLabel;
    /** The lowest app version that runs the game; "" for any. */
    public String minSupportAppVersion = "";
    /** Where the chat's invite for this game was sent from (set by the caller). */
    public int imGameInviteSource;

    public GameInfo(String gid, String gname, String modulerVer, int gameMode) {
        this.gid = gid;
        this.gname = gname;
        this.modulerVer = modulerVer;
        this.gameMode = gameMode;
    }

    public String getGname() {
        return gname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImIconUrl() {
        return imIconUrl;
    }

    public int getGameMode() {
        return gameMode;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isFixing() {
        return fixing;
    }

    public boolean isBetaTest() {
        return betaTest;
    }

    public boolean isWaitingOffline() {
        return waitingOffline;
    }

    public boolean isHot() {
        return hot;
    }

    public long getAsNewTime() {
        return asNewTime;
    }

    public int getGameLabel() {
        return gameLabel;
    }

    @Override
    public String toString() {
        return "GameInfo{" + gid + ", " + gname + "}";
    }
}
