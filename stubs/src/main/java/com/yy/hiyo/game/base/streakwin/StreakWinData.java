// Stand-in for the game module's win-streak payload of a game result message (read from JSON).
package com.yy.hiyo.game.base.streakwin;

public class StreakWinData {
    public int count;

    public int getCount() {
        return count;
    }
}
