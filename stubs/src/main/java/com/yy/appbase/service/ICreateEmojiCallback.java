// Stand-in for the custom emoji service's create callback.
package com.yy.appbase.service;

import net.ihago.im.srv.emoji.FavorItem;

import java.util.List;

public interface ICreateEmojiCallback {
    void onSuccess(List<FavorItem> list);

    void onError(int code, String msg);
}
