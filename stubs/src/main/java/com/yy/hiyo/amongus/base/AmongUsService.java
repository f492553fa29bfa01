// Stand-in for the team-up game module's service: with no game server no team-up room is open,
// so a room can never be entered.
package com.yy.hiyo.amongus.base;

public class AmongUsService implements IAmongUsService {
    @Override
    public void getSimpleTeamUpRoomStatus(String roomId, ITeamUpRoomSimpleCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
