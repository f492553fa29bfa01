package com.yy.hiyo.im.base;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.List;

/**
 * Result of loading the Facebook friends that are not in the address book.
 */
public interface OnGetFbFriendWithoutContactCallback {
    /**
     * Uids only. The detail controller ignores this and waits for onGetFbFriendSuccess, which
     * brings the profiles.
     */
    void onGetFriendListUids(List<Long> uids);

    void onGetFbFriendSuccess(List<UserInfoKS> userInfos, List<Long> uids);

    void onError(int code, String msg);
}
