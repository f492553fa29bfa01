// Stand-in for the voice module's voice room with the mic states of both sides of a chat.
package com.yy.hiyo.voice.base.roomvoice;

import com.yy.appbase.service.model.RoomUserMicStatus;

public abstract class AbsVoiceRoom {
    public final String mRoomId;
    public final RoomUserMicStatus mMyStatus = new RoomUserMicStatus();
    public final RoomUserMicStatus mOtherStatus = new RoomUserMicStatus();

    protected AbsVoiceRoom(String roomId) {
        mRoomId = roomId;
    }

    public RoomUserMicStatus getMyStatus() {
        return mMyStatus;
    }

    public RoomUserMicStatus getOtherStatus() {
        return mOtherStatus;
    }

    /** Opens or closes my mic; observers of the status see the change. */
    public abstract void changeMicStatus(boolean open);
}
