/*
 * A FollowView subclass with only the three standard view constructors, each passing its arguments
 * straight to FollowView, so it behaves as a FollowView under its own class name.
 */
package com.yy.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.hiyo.relation.base.follow.view.FollowView;

/** The follow button of a suggested-friend row. */
public class AddFriendsFollowView extends FollowView {

    public AddFriendsFollowView(Context context) {
        super(context);
    }

    public AddFriendsFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFriendsFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
