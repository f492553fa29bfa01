// Stand-in for the channel module's service that enters channels (rooms).
package com.yy.hiyo.channel.base;

import com.yy.appbase.service.IService;

public interface IRoomService extends IService {
    void enterRoom(EnterParam param);
}
