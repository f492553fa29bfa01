package com.yy.hiyo.im;

import com.yy.appbase.service.IService;
import com.yy.hiyo.im.base.OnGetContactFriendListCallback;

/**
 * Friends found in the user's address book.
 */
public interface IContactService extends IService {
    /**
     * The result arrives through the callback, not as a return value.
     */
    void getContactFriendList(OnGetContactFriendListCallback callback);
}
