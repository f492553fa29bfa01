// Stand-in for the channel module's entry to the channel creation page: there is no channel
// module here, so the request is only logged.
package com.yy.hiyo.channel.base.bean.create;

import android.util.Log;

public class ChannelCreatorControllerEnter {
    public static final ChannelCreatorControllerEnter INSTANCE = new ChannelCreatorControllerEnter();

    private ChannelCreatorControllerEnter() {
    }

    public void go(CreateChannelParams params, boolean showPanel) {
        Log.i("ChannelCreator", "create channel requested, no channel module: " + params);
    }
}
