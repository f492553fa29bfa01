package com.yy.im.module.room;

import com.yy.appbase.service.callback.IQueryOnlineCallBack;
import com.yy.appbase.service.callback.OnKSProfileListCallback;

import java.util.ArrayList;
import java.util.List;

/** What an official-account chat page asks about users. */
public interface IUserOperationListener {
    /** Asks the server for the profiles of the users. */
    void requestUserInfo(List<Long> uidList, OnKSProfileListCallback callback);

    /**
     * Asks the online state of the users; the answer comes through callback.
     */
    void getOnlineStatus(ArrayList<Long> uidList, IQueryOnlineCallBack callback);
}
