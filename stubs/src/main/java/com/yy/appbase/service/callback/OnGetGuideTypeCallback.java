// Stand-in for the find-friend guide type callback.
package com.yy.appbase.service.callback;

import okhttp3.Call;

public interface OnGetGuideTypeCallback {
    void onGetGuideTypeSuccess(int type);

    void onError(Call call, Exception e, int id);

    void onResponseError(int errorCode, String message, String url);
}
