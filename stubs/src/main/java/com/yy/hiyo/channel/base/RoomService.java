// Stand-in for the channel module's room entry: entering tells the stand-in server that the user
// is now in that room.
package com.yy.hiyo.channel.base;

import android.util.Log;

import com.yy.appbase.account.AccountUtil;
import com.yy.hiyo.proto.server.StubServer;

public class RoomService implements IRoomService {
    @Override
    public void enterRoom(EnterParam param) {
        Log.i("RoomService", "enter room: " + param);
        if (param != null) {
            StubServer.get().setRoom(AccountUtil.getUid(), param.roomId, "");
        }
    }
}
