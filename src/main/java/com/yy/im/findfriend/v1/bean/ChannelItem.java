/*
 * Turns a channel code into its label and icon. Codes 1 and 4 share the Facebook label and icon.
 * Code 5 and any unknown code get a null label and a transparent background, which is how the
 * spacer draws nothing.
 */
package com.yy.im.findfriend.v1.bean;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;

/**
 * A way to find friends: 1 Facebook, 2 location, 3 contacts, 4 Facebook expired, 6 Zalo; 5 is
 * an empty spacer.
 */
public class ChannelItem {
    /**
     * Fixed at construction, so a ChannelItem keeps its label and icon for its whole life.
     */
    private final int mType;

    public ChannelItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** The label, null for the spacer. */
    public String getFindFriendsChannel() {
        switch (mType) {
            case 1:
            case 4:
                return ResourceUtils.getString(R.string.im_add_friend_facebook);
            case 2:
                return ResourceUtils.getString(R.string.im_find_friend_nearby);
            case 3:
                return ResourceUtils.getString(R.string.contact_friends);
            case 6:
                return ResourceUtils.getString(R.string.im_add_friend_zalo);
            default:
                // Reached by the spacer code 5 and by any code not listed, such as 7.
                return null;
        }
    }

    public int getChannelBackGround() {
        switch (mType) {
            case 1:
            case 4:
                return R.drawable.ico_share_facebook;
            case 2:
                return R.drawable.ico_nearby;
            case 3:
                return R.drawable.icon_add_contact_friend;
            case 6:
                return R.drawable.ico_share_zalo;
            default:
                // A transparent color, so a spacer or unknown code draws no icon.
                return android.R.color.transparent;
        }
    }
}
