// Stand-in for the honor service's head-frame callback.
package com.yy.appbase.service;

import java.util.List;

import okhttp3.Call;

public interface OnGetHeadFrameCallback {
    void onGetHeadFrameSuccess(List<Integer> headFrameTypeIds);

    void onError(Call call, Exception e, int id);

    void onResponseError(int id, String message, String response);
}
