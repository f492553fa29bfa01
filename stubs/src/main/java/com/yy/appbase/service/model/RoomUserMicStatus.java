// Stand-in for the app's observable mic state of a voice-room user.
package com.yy.appbase.service.model;

import com.yy.base.event.kvo.KvoSource;

public class RoomUserMicStatus extends KvoSource {
    public boolean micOpen;
}
