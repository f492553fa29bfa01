package com.yy.im.module.room.callback;

import com.yy.hiyo.emotion.base.gif.bean.GifSet;

/** What the official-account chat page asks of its controller besides the rows' actions. */
public interface IOfficialMsgUiCallback extends IMsgUIBaseCallback {
    /** Picks and sends a photo. */
    void onSelectedImageButtonClick();

    /**
     * Sends content to toUserId; the avatar and name describe that receiver.
     */
    void sendTextMsg(String content, long toUserId, String toUserAvatar, String toUserName);

    void onClickGif(GifSet gifSet);
}
