// Stand-in for the channel module's service of followed rooms.
package com.yy.hiyo.channel.cbase.roomfollow;

import com.yy.appbase.service.IService;

import java.util.List;

public interface IRoomFollowService extends IService {
    /** Asks whether the user follows each of these rooms. */
    void reqRoomFollowStatus(List<String> cids);
}
