// Stand-in for the team-up game module's service.
package com.yy.hiyo.amongus.base;

import com.yy.appbase.service.IService;

public interface IAmongUsService extends IService {
    void getSimpleTeamUpRoomStatus(String roomId, ITeamUpRoomSimpleCallback callback);
}
