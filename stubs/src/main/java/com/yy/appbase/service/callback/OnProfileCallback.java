// Stand-in for the user profile callback with a request id.
package com.yy.appbase.service.callback;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class OnProfileCallback {
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private final int mId = sNextId.getAndIncrement();

    /** The request id passed back to onSuccess/onFail. */
    public int id() {
        return mId;
    }

    public abstract void onSuccess(int id, List<UserInfoKS> userInfoKSList);

    public void onFail(int id, String errorReason, String reason) {
    }
}
