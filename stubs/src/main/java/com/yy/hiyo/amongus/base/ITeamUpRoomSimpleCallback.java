// Stand-in for the team-up game module's callback with whether a room can still be entered.
package com.yy.hiyo.amongus.base;

public interface ITeamUpRoomSimpleCallback {
    void onResult(boolean enterRoom);
}
