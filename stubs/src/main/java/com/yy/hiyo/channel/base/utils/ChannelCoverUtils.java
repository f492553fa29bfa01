// Stand-in for the channel module's channel cover loader.
package com.yy.hiyo.channel.base.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.yy.base.imageloader.ImageLoader;
import com.yy.hiyo.channel.base.R;

public class ChannelCoverUtils {
    /** Shows the channel's own cover, else the owner's avatar, over the default cover. */
    public static void showChannelCover(int version, String channelAvatar, String ownerAvatar, ImageView view) {
        if (view == null) {
            return;
        }
        String url = TextUtils.isEmpty(channelAvatar) ? ownerAvatar : channelAvatar;
        ImageLoader.loadImage(view, url, R.drawable.ico_default_channel_cover);
    }
}
