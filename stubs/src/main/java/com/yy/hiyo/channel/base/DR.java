// Stand-in for the channel module's table of remote animation resources.
package com.yy.hiyo.channel.base;

import com.yy.hiyo.dyres.inner.DResource;

public final class DR {
    public static final DResource follow_avatar_in_channel_wave = new DResource("channel",
            "follow_avatar_in_channel_wave.svga", "", "", 0, 0L);
    public static final DResource follow_avatar_in_video_wave = new DResource("channel",
            "follow_avatar_in_video_wave.svga", "", "", 0, 0L);

    private DR() {
    }
}
