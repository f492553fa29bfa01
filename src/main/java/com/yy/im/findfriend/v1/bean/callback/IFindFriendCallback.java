/*
 * Implemented by the find-friends controller. Rows pass the data they were built from, often with
 * their list position. The two onFuncClick overloads tell a permission row (PermissionData) apart
 * from a guide pager page (Guide). getChannels and hasNewFriendNotShow let the page ask the
 * controller for state instead of only reporting clicks.
 */
package com.yy.im.findfriend.v1.bean.callback;

import android.view.ViewGroup;

import com.yy.hiyo.share.base.BaseShareChannel;
import com.yy.im.findfriend.v1.bean.ChannelItem;
import com.yy.im.findfriend.v1.bean.FriendData;
import com.yy.im.findfriend.v1.bean.Guide;
import com.yy.im.findfriend.v1.bean.PermissionData;

import java.util.List;

/** The find-friends (V1) page's rows and window tell their controller through this. */
public interface IFindFriendCallback {
    void onFuncClick(PermissionData data, int position);

    void onFuncClick(Guide current, int position);

    void onFindChannelClick(ChannelItem channelItem);

    void onSearchClick();

    void onShareInviteClick(int channelId);

    void onFriendItemClick(FriendData data, int position);

    void onAvatarClick(FriendData data, int position);

    void onPlayClick(FriendData data, int position);

    /** Pull to refresh. */
    void autoRefresh();

    void updateIsGuideOpen(boolean isGuideOpen);

    void onGameFaceClick();

    void onCreateGroupClick();

    List<BaseShareChannel> getChannels();

    void moveNewFriendToTop();

    void updateLastVisibleItemPosition(int lastVisibleItemPosition);

    void loadAd(ViewGroup adContainerParent, ViewGroup adContainer);

    boolean hasNewFriendNotShow();
}
