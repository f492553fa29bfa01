// Stand-in for the game history callback.
package com.yy.appbase.service.callback;

import com.yy.appbase.data.GameHistoryBean;

import java.util.List;

import okhttp3.Call;

public interface OnGameHistoryCallback {
    void onUISuccess(List<GameHistoryBean> historyList, int id);

    void onError(Call call, Exception e, int id);

    void onResponseError(int code, String reason, String hintDesc);
}
