// Stand-in for the app's third-party tracking event.
package com.yy.appbase.appsflyer;

public class ThirdTrackEvent {
    public static final String INVITE_GAME_NUM = "invite_game_num";

    private String mEventId;

    public ThirdTrackEvent() {
    }

    public ThirdTrackEvent(String eventId) {
        mEventId = eventId;
    }

    public ThirdTrackEvent eventId(String eventId) {
        mEventId = eventId;
        return this;
    }

    public String getEventId() {
        return mEventId;
    }
}
