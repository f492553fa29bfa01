// Stand-in for the channel module's channel activity service: the user joined no channel, so a
// fetch finds no activity.
package com.yy.hiyo.channel.base.service.channelpartyactivity;

import android.util.Log;

public class ChannelActivityService implements IChannelActivityService {
    @Override
    public void fetchMyJoinChannelPlanActivity() {
        Log.i("ChannelActivityService", "no joined channels, no planned activity");
    }
}
