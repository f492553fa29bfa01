/*
 * Its one method returns nothing; the friend list reaches callers through the callback.
 */
package com.yy.hiyo.im.base;

import com.yy.appbase.service.IService;

/**
 * The user's Facebook friends.
 */
public interface IFBService extends IService {
    void getFBFriendListWithoutContacts(OnGetFbFriendWithoutContactCallback callback);
}
