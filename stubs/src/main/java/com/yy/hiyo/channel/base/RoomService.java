// Stand-in for the channel module's room entry: there is no channel module here, so entering
// only records the request; the user stays in no channel.
package com.yy.hiyo.channel.base;

import android.util.Log;

public class RoomService implements IRoomService {
    @Override
    public void enterRoom(EnterParam param) {
        Log.i("RoomService", "enter room requested, no channel module: " + param);
    }
}
