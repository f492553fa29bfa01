// Stand-in for the app's observable mic state of a voice-room user.
package com.yy.appbase.service.model;

import com.yy.base.event.kvo.KvoSource;

public class RoomUserMicStatus extends KvoSource {
    public boolean micOpen;
    /** The user whose mic this is. */
    public long uid;

    public boolean isMicOpen() {
        return micOpen;
    }
}
