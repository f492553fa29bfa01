// Stand-in for the custom emoji service's list callback.
package com.yy.appbase.service;

import net.ihago.im.srv.emoji.FavorItem;

import java.util.List;

// Callers implement either the featch* pair or the on* pair; featch* forwards to on*.
public interface IFeatchEmojiListCallback {
    default void featchSuccess(List<FavorItem> list) {
        onSuccess(list);
    }

    default void featchError(int code, String msg) {
        onError(code, msg);
    }

    default void onSuccess(List<FavorItem> list) {
    }

    default void onError(int code, String msg) {
    }
}
