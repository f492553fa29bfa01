package com.yy.im.fb;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.hiyo.im.base.IFBService;
import com.yy.hiyo.im.base.OnGetFbFriendWithoutContactCallback;

import java.util.ArrayList;

/**
 * The user's Facebook friends. No Facebook sign-in exists in this host, so no account is bound
 * and the list is always empty.
 */
public class FBService implements IFBService {
    private static final String TAG = "FBService";
    /** env: the framework environment the service manager passes; nothing here needs it. */
    public FBService(Environment env) {
    }

    @Override
    public void getFBFriendListWithoutContacts(OnGetFbFriendWithoutContactCallback callback) {
        // A null callback gets no answer, and nothing is logged.
        if (callback == null) {
            return;
        }
        MLog.info(TAG, "no facebook account bound: empty friend list");
        // Posted to the main thread, so the callback never runs inside this call. The uid list is
        // sent before the success.
        YYTaskExecutor.postToMainThread(() -> {
            callback.onGetFriendListUids(new ArrayList<>());
            callback.onGetFbFriendSuccess(new ArrayList<>(), new ArrayList<>());
        });
    }
}
