package com.yy.im.interfaces;

import android.view.View;

/**
 * A click on "invite more friends".
 */
public interface OnInviteMoreFriendsClick {
    /**
     * Gets the view that was clicked for the invite entry.
     */
    void onInviteMoreFriendsClick(View view);
}
