// Stand-in for the latest honor callback.
package com.yy.appbase.service.callback;

import com.yy.appbase.honor.HonorInfo;

import okhttp3.Call;

public interface OnGetLatestHonorCallback {
    void onLatestHonorSuccess(HonorInfo honorInfo);

    void onLatestHonorError();

    void onError(Call call, Exception e, int code);

    void onResponseError(int code, String msg, String call);
}
