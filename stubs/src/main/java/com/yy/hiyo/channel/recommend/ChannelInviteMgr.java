// Stand-in for the channel module's channel invite guide: remembers that the guide was clicked.
package com.yy.hiyo.channel.recommend;

import com.yy.base.utils.SettingFlags;

public class ChannelInviteMgr {
    private static final String KEY_CLICKED = "channel_invite_guide_clicked";

    public static void onChannelClick() {
        SettingFlags.setBoolean(KEY_CLICKED, true);
    }
}
