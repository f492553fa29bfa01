// Stand-in for the channel module's room follow service: the IM module only asks (the follow page,
// for its rows' rooms) and reads no answer, so a status request only logs.
package com.yy.hiyo.channel.cbase.roomfollow;

import android.util.Log;

import java.util.List;

public class RoomFollowService implements IRoomFollowService {
    @Override
    public void reqRoomFollowStatus(List<String> cids) {
        Log.i("RoomFollowService", "follow status asked for " + cids);
    }
}
