/*
 * Shows a titled, scrollable list of users, each row holding a nickname and a follow button, and
 * opens a one-to-one chat when a row is tapped. The constructor builds the fixed frame once: a
 * title bar on top and, below it, a ScrollView that holds mList. setUsers only rebuilds the
 * children of mList, so it can be called again whenever the list changes. The back button runs the
 * caller's onBack and does not close the window itself.
 */
package com.yy.im.addfriend.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.relation.base.follow.FollowerUtils;
import com.yy.hiyo.relation.base.follow.view.FollowView;
import com.yy.im.R;

import java.util.List;

/**
 * The users found on one platform (contacts, Facebook or Zalo): one row each with a follow
 * button; a row opens the chat with that user.
 */
public class NewAddFriendDetailWindow extends DefaultWindow {
    /**
     * Holds the rows. It is created in the constructor and cleared at the start of every setUsers
     * call, so rows from two lists never mix.
     */
    private final LinearLayout mList;

    public NewAddFriendDetailWindow(Context context, UICallBacks callBacks, String title, Runnable onBack) {
        super(context, callBacks, "NewAddFriendDetail");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(context);
        titleBar.setLeftBtn(R.drawable.icon_nav_back, v -> onBack.run());
        titleBar.setLeftTitle(title);
        content.addView(titleBar);
        ScrollView scrollView = new ScrollView(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mList);
        // A height of 0 with a weight of 1 gives the scroll view all the height left below the
        // title bar, so a long list scrolls inside the window.
        content.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        getBaseLayer().addView(content);
        setEnableSwipeGesture(true);
    }

    /** Replaces the rows; an empty or null list shows the empty text. */
    public void setUsers(List<UserInfoKS> users) {
        mList.removeAllViews();
        // One 15 dp padding, converted to pixels for the current screen, is used on all four sides
        // of the empty text and of every row.
        int pad = ResolutionUtils.dip2Px(15f);
        if (users == null || users.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad, pad, pad);
            empty.setText(R.string.im_add_friend_none);
            mList.addView(empty);
            return;
        }
        for (UserInfoKS user : users) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView nick = new TextView(getContext());
            nick.setText(user.nick);
            // Width 0 with weight 1 lets the nickname fill the space the follow button leaves,
            // which keeps the button at the row's end.
            row.addView(nick, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            FollowView followView = new FollowView(getContext());
            followView.bindFollowStatus(user.uid, FollowerUtils.INSTANCE.enterType2ePath("10"));
            row.addView(followView);
            // The click listener captures only this long uid.
            final long uid = user.uid;
            row.setOnClickListener(v -> {
                // The IM service is looked up when the row is tapped, not when it is built. If the
                // service is not available, the tap does nothing.
                ImService imService = ServiceManagerProxy.getService(ImService.class);
                if (imService != null) {
                    imService.openImPage(new ImPageSourceData(uid, 0));
                }
            });
            mList.addView(row);
        }
    }
}
