// Stand-in for the voice module's service that joins and leaves voice rooms.
package com.yy.hiyo.voice.base.roomvoice;

import com.yy.appbase.service.IService;
import com.yy.hiyo.voice.base.bean.UserSpeakStatus;

import java.util.Map;

public interface IRoomManagerService extends IService {
    /** Joins the room; type 3 is the one-to-one chat room. */
    RoomSlot<AbsVoiceRoom> joinRoom(String roomId, int type, Object extra);

    void leaveRoom(RoomSlot<AbsVoiceRoom> slot, int reason);

    /** Speaking state per uid, shared by all rooms. */
    Map<Long, UserSpeakStatus> getSpeaks();
}
