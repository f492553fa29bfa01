/*
 * Builds the add-friends window in code. It has a title bar, then a scrolling column of tappable
 * text rows followed by the suggested-friends list, with a loading layout below. Each row forwards
 * its tap to OnSearchEntranceClick or OnInviteMoreFriendsClick. The contacts row stays hidden
 * unless the contacts permission is missing, and the social-media row stays hidden until
 * showSocialMedia gives it an entry. The suggested-friends component follows the window's attach
 * and detach.
 */
package com.yy.im.ui.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.permission.helper.IPermissionListener;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.socialmdeia.SocialMediaInfo;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.appbase.ui.widget.status.LoadingStatusLayout;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.im.ContactUtils;
import com.yy.hiyo.im.base.ITitleBarListener;
import com.yy.im.R;
import com.yy.im.interfaces.OnInviteMoreFriendsClick;
import com.yy.im.interfaces.OnSearchEntranceClick;
import com.yy.im.ui.component.SuggestedFriendVerticalComponent;
import com.yy.im.viewmodel.SuggestedFriendViewModel;

/**
 * The add-friends page: search entrance, Facebook / Zalo / contacts entries, an optional
 * social-media entry, invite-more and the suggested friends below; a loading layer covers the
 * list while suggestions load.
 */
public class AddFriendsWindow extends DefaultWindow {
    private final LinearLayout mContent;
    private final TextView mFacebookItem;
    private final TextView mContactItem;
    private final TextView mSocialMediaItem;
    /**
     * Sits below the scroll view, and both have weight 1. While it is visible the two split the
     * height under the title bar equally; while it is GONE the scroll view takes all of it.
     */
    private final LoadingStatusLayout mLoadingLayout;
    private final SuggestedFriendVerticalComponent mSuggestedComponent;
    private final OnSearchEntranceClick mSearchEntranceClick;

    public AddFriendsWindow(Context context, SuggestedFriendViewModel suggestedFriendViewModel,
                            UICallBacks callBacks, ITitleBarListener titleBarListener,
                            OnSearchEntranceClick searchEntranceClick, OnInviteMoreFriendsClick inviteMoreFriendsClick) {
        super(context, callBacks, "AddFriendsWindow");
        mSearchEntranceClick = searchEntranceClick;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(context);
        titleBar.setLeftBtn(R.drawable.icon_nav_back, titleBarListener::onLeftBtnClick);
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.add_friends));
        titleBar.setRightBtn(R.drawable.icon_new_add_friend, titleBarListener::onRightBtnClick);
        root.addView(titleBar);

        // Must exist before the first addItem call, because each row is appended to it in call
        // order, which is also the order on screen.
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        addItem(R.string.btn_add_friends_search, searchEntranceClick::onSearchEntranceClick);
        mFacebookItem = addItem(R.string.btn_add_friends_facebook, v -> searchEntranceClick.onFacebookConnectClick());
        // The Zalo row is decided once, at construction. A later change of the flag neither adds
        // nor removes it.
        if (AccountUtil.isShowZaloBind()) {
            addItem(R.string.btn_add_friends_zalo, v -> searchEntranceClick.onZaloConnectClick());
        }
        mContactItem = addItem(R.string.btn_add_friends_contacts, v -> requestContactPermission());
        // Stays hidden until checkContactAuthStatus reports the permission missing.
        mContactItem.setVisibility(GONE);
        // Has no click listener until showSocialMedia sets one.
        mSocialMediaItem = addItem(R.string.btn_add_friends_social_media, null);
        mSocialMediaItem.setVisibility(GONE);
        addItem(R.string.btn_add_friends_invite, inviteMoreFriendsClick::onInviteMoreFriendsClick);
        mSuggestedComponent = new SuggestedFriendVerticalComponent(context, mContent, suggestedFriendViewModel,
                inviteMoreFriendsClick);
        mContent.addView(mSuggestedComponent.getRoot());

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(mContent);
        mLoadingLayout = new LoadingStatusLayout(context);
        mLoadingLayout.setVisibility(GONE);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(mLoadingLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        getBaseLayer().addView(root);
        // Runs last, once mContactItem exists, so the contacts row can show as soon as the
        // permission is found missing.
        checkContactAuthStatus();
    }

    /**
     * Appends a padded text row to mContent and returns it, so callers can keep the rows they
     * change later. A null listener leaves the row with no click action.
     */
    private TextView addItem(int textRes, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        int pad = ResolutionUtils.dip2Px(15);
        item.setPadding(pad, pad, pad, pad);
        item.setText(ResourceUtils.getString(textRes));
        item.setOnClickListener(listener);
        mContent.addView(item);
        return item;
    }

    public void showLoading() {
        mLoadingLayout.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoadingLayout.setVisibility(GONE);
    }

    /** Shows the server's social-media entry; a tap goes to the listener with the info. */
    public void showSocialMedia(SocialMediaInfo info) {
        // Each call replaces the listener, so a tap always carries the latest info given.
        mSocialMediaItem.setOnClickListener(v -> mSearchEntranceClick.onSocialMediaClick(info));
        mSocialMediaItem.setVisibility(VISIBLE);
    }

    public void hideSocialMedia() {
        mSocialMediaItem.setVisibility(GONE);
    }

    /** Shows the contacts entry only while the contacts permission is not granted. */
    public void checkContactAuthStatus() {
        // The result is posted to the main thread so the row's visibility changes on the UI
        // thread, whatever thread reports it. Granted hides the row; not granted shows it.
        ContactUtils.hasContactPermission(getContext(), granted ->
                YYTaskExecutor.postToMainThread(() -> mContactItem.setVisibility(granted ? GONE : VISIBLE)));
    }

    private void requestContactPermission() {
        // The permission request needs an Activity, so with any other context the tap does
        // nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        PermissionHelper.requestContactPermission((Activity) getContext(), new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permission) {
                // Checks again so the contacts row hides now that the permission is granted. On
                // denial the row stays.
                checkContactAuthStatus();
            }

            @Override
            public void onPermissionDenied(@NonNull String[] permission) {
            }
        });
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setFacebookItemVisibility(int visibility) {
        mFacebookItem.setVisibility(visibility);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Forwards the window's attach, and onDetached its detach, to the suggested-friends
        // component.
        mSuggestedComponent.onWindowAttach();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        mSuggestedComponent.onWindowDetach();
    }
}
