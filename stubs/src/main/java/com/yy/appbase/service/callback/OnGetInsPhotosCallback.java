// Stand-in for the Instagram photos callback.
package com.yy.appbase.service.callback;

import java.util.List;

import okhttp3.Call;

public interface OnGetInsPhotosCallback {
    void onGetInsStatusSuccess(List<String> bigList, List<String> smallList);

    void onError(Call call, Exception e, int code);

    void onResponseError(int code, String msg, String call);
}
