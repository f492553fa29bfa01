// Stand-in for the user album callback.
package com.yy.appbase.service.callback;

import java.util.List;

import okhttp3.Call;

public interface OnAlbumCallback {
    void onUISuccess(List<String> albums, long whosAlbum);

    void onError(Call call, Exception e, int code);

    void onResponseError(int code, String msg, String call);
}
