// Stand-in for the channel module's analytics reports: logged only.
package com.yy.hiyo.channel.base.hiido;

import android.util.Log;

public class ChannelBaseTrack {
    public static final ChannelBaseTrack INSTANCE = new ChannelBaseTrack();

    private ChannelBaseTrack() {
    }

    public void reportPush(String functionId, String pushId, String pushState, String cid) {
        Log.i("ChannelBaseTrack", "push " + functionId + " id=" + pushId + " state=" + pushState + " cid=" + cid);
    }
}
