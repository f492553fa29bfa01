/*
 * Reads one page of a chat's stored messages from the current user's message box. Both public
 * methods pass their arguments straight to query, which keeps one session's messages (and, for a
 * uid above 0, one sender's), orders them by send time and hands the newest pageSize to the
 * callback.
 */
package com.yy.im.module.room.utils;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IServiceManager;

import java.util.ArrayList;

/**
 * Reads a chat's stored history: the newest pageSize messages of a session, oldest first.
 */
public final class ChatHistoryHelper {
    private ChatHistoryHelper() {
    }

    /** The newest pageSize messages of the session sent by uid. */
    public static <T> void queryTargetRecentHistoryMsg(IServiceManager serviceManager, long uid, String sessionId,
                                                       int pageSize, MyBox.IGetItemsCallBack<T> callBack) {
        query(serviceManager, uid, sessionId, pageSize, callBack);
    }

    /** The newest pageSize messages of the session; a uid above 0 keeps only that sender's. */
    public static <T> void queryRecentHistoryMsg(IServiceManager serviceManager, long uid, String sessionId,
                                                 int pageSize, MyBox.IGetItemsCallBack<T> callBack) {
        query(serviceManager, uid, sessionId, pageSize, callBack);
    }

    @SuppressWarnings("unchecked")
    private static <T> void query(IServiceManager serviceManager, long uid, String sessionId, int pageSize,
                                  MyBox.IGetItemsCallBack<T> callBack) {
        IDBService db = serviceManager == null ? null : serviceManager.getService(IDBService.class);
        MyBox<ImMessageDBBean> box = db == null ? null : db.boxForCurUser(ImMessageDBBean.class);
        // A missing manager, service or box answers null at once, unlike an empty page, which
        // arrives as an empty list.
        if (box == null) {
            callBack.onLoaded(null);
            return;
        }
        box.getAll(all -> {
            ArrayList<ImMessageDBBean> list = new ArrayList<>();
            if (all != null) {
                for (ImMessageDBBean msg : all) {
                    if (msg != null && sessionId.equals(msg.getSessionId()) && (uid <= 0 || msg.getUid() == uid)) {
                        list.add(msg);
                    }
                }
            }
            list.sort((a, b) -> Long.compare(a.getSendTime(), b.getSendTime()));
            // With 5 matches and pageSize 3 this is subList(2, 5), the three newest; the copy
            // detaches the page from list's view.
            ArrayList<ImMessageDBBean> page = new ArrayList<>(list.subList(Math.max(0, list.size() - pageSize), list.size()));
            // The cast only relabels the list, so T must be ImMessageDBBean.
            callBack.onLoaded((ArrayList<T>) (ArrayList<?>) page);
        });
    }
}
