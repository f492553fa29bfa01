// Stand-in for the voice module's holder of a joined voice room.
package com.yy.hiyo.voice.base.roomvoice;

public class RoomSlot<T extends AbsVoiceRoom> {
    public final T room;

    public RoomSlot(T room) {
        this.room = room;
    }
}
