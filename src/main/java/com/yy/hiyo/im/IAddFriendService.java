package com.yy.hiyo.im;

import com.yy.appbase.service.IService;
import com.yy.hiyo.im.base.INewFriendListener;

/**
 * Red points of new friends found in the contacts, Facebook and Zalo.
 */
public interface IAddFriendService extends IService {
    /** Fetches the counts once, later calls replay them to the listeners. */
    void getConcatRedPoint();

    /** @param friendType 1 contacts, 2 Facebook, 3 Zalo */
    void resetRedPoint(int friendType);

    /**
     * Listeners hear every change of the counts; pair each add with removeNewFriendNotifyListener
     * when the listener's page goes away.
     */
    void addNewFriendNotifyListener(INewFriendListener listener);

    void removeNewFriendNotifyListener(INewFriendListener listener);
}
