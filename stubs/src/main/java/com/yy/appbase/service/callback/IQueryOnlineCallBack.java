// Stand-in for the user online-state query callback.
package com.yy.appbase.service.callback;

import com.yy.appbase.data.UserOnlineDBBean;

import java.util.List;

public interface IQueryOnlineCallBack {
    void onSuccess(List<UserOnlineDBBean> list);

}
