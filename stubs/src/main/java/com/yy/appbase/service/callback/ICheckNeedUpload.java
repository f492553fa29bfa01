// Stand-in for the contact upload check callback.
package com.yy.appbase.service.callback;

import com.yy.appbase.service.model.NetCheckUpload;

public interface ICheckNeedUpload {
    void onSuccess(NetCheckUpload bean);

    void onError(int code, String msg);
}
