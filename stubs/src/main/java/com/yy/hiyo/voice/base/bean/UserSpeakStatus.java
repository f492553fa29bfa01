// Stand-in for the voice module's speaking state of a user in a voice room.
package com.yy.hiyo.voice.base.bean;

public class UserSpeakStatus {
    public final long uid;
    /** 1 speaking, 0 silent. */
    public int status;

    public UserSpeakStatus(long uid, int status) {
        this.uid = uid;
        this.status = status;
    }
}
