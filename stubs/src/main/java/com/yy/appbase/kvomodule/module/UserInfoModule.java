// Stand-in for the user-info KVO module interface.
package com.yy.appbase.kvomodule.module;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.IKvoModule;
import com.yy.appbase.service.callback.OnProfileCallback;

import java.util.List;

public interface UserInfoModule extends IKvoModule {
    /** The cached profile (possibly empty, ver 0) at once; the callback gets the fresh one. */
    UserInfoKS getUserInfo(long uid, OnProfileCallback callback);

    void getUserInfos(List<Long> uids, OnProfileCallback callback);
}
