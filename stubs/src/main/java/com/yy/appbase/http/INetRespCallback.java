// Stand-in for the app's HTTP response callback.
package com.yy.appbase.http;

import okhttp3.Call;

/** Answer of HttpUtil.httpReq, on the main thread; T is the type of the response's data. */
public interface INetRespCallback<T> {
    void onError(Call call, Exception e, int id);

    void onResponse(String response, BaseResponseBean<T> res, int id);
}
