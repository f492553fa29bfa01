// Stand-in for the voice module's room manager: no audio engine here; a joined room only keeps
// the mic switches, so the chat page's mic button works without sound.
package com.yy.hiyo.voice.base.roomvoice;

import com.yy.hiyo.voice.base.bean.UserSpeakStatus;

import java.util.HashMap;
import java.util.Map;

public class RoomManagerService implements IRoomManagerService {
    private final Map<Long, UserSpeakStatus> mSpeaks = new HashMap<>();
    private final Map<String, RoomSlot<AbsVoiceRoom>> mRooms = new HashMap<>();

    @Override
    public synchronized RoomSlot<AbsVoiceRoom> joinRoom(String roomId, int type, Object extra) {
        RoomSlot<AbsVoiceRoom> slot = mRooms.get(roomId);
        if (slot == null) {
            slot = new RoomSlot<AbsVoiceRoom>(new MicOnlyRoom(roomId));
            mRooms.put(roomId, slot);
        }
        return slot;
    }

    @Override
    public synchronized void leaveRoom(RoomSlot<AbsVoiceRoom> slot, int reason) {
        if (slot != null && slot.room != null) {
            slot.room.changeMicStatus(false);
            mRooms.remove(slot.room.mRoomId);
        }
    }

    @Override
    public Map<Long, UserSpeakStatus> getSpeaks() {
        return mSpeaks;
    }

    private static class MicOnlyRoom extends AbsVoiceRoom {
        MicOnlyRoom(String roomId) {
            super(roomId);
        }

        @Override
        public void changeMicStatus(boolean open) {
            mMyStatus.setValue("micOpen", open);
        }
    }
}
