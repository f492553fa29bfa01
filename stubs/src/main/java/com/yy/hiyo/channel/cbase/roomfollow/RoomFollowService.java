// Stand-in for the channel module's room follow service: with no channel server, no room is
// followed and a status request only logs.
package com.yy.hiyo.channel.cbase.roomfollow;

import android.util.Log;

import java.util.List;

public class RoomFollowService implements IRoomFollowService {
    @Override
    public void reqRoomFollowStatus(List<String> cids) {
        Log.i("RoomFollowService", "follow status asked for " + cids + ": none followed");
    }
}
