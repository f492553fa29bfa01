// Stand-in for the share module's share target ids and their share button view ids.
package com.yy.hiyo.share.base;

import com.yy.appbase.R;

public class ShareChannelIdDef {
    public static final int SYSTEM = 0;
    public static final int LINE = 1;
    public static final int WHATSAPP = 2;
    public static final int INSTAGRAM = 3;
    public static final int FACEBOOK = 5;
    public static final int MESSENGER = 6;
    public static final int SNAPCHAT = 7;
    public static final int VK = 9;
    public static final int COPY_LINK = 10;
    public static final int ZALO = 11;

    /** Share target of a share button, -1 for any other view. */
    public static int getChannelIdByViewId(int viewId) {
        if (viewId == R.id.share_system) {
            return SYSTEM;
        } else if (viewId == R.id.share_platform_line) {
            return LINE;
        } else if (viewId == R.id.share_platform_whatsapp) {
            return WHATSAPP;
        } else if (viewId == R.id.share_platform_instagram) {
            return INSTAGRAM;
        } else if (viewId == R.id.share_platform_facebook) {
            return FACEBOOK;
        } else if (viewId == R.id.share_platform_messenger) {
            return MESSENGER;
        } else if (viewId == R.id.share_platform_snapchat) {
            return SNAPCHAT;
        } else if (viewId == R.id.share_platform_vk) {
            return VK;
        } else if (viewId == R.id.share_copy_link) {
            return COPY_LINK;
        } else if (viewId == R.id.share_platform_zalo) {
            return ZALO;
        }
        return -1;
    }

    /** Name of a share target in reports; "" for unknown ids. */
    public static String getReportChannel(int channelId) {
        switch (channelId) {
            case SYSTEM: return "system";
            case LINE: return "line";
            case WHATSAPP: return "whatsapp";
            case INSTAGRAM: return "instagram";
            case FACEBOOK: return "facebook";
            case MESSENGER: return "messenger";
            case SNAPCHAT: return "snapchat";
            case VK: return "vk";
            case COPY_LINK: return "copy_link";
            case ZALO: return "zalo";
            default: return "";
        }
    }
}
