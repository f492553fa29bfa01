package com.yy.im.module.room.utils;

import com.yy.appbase.data.ImMessageDBBean;

/** Texts of chat rows built from a message. */
public final class IMItemUtils {
    private IMItemUtils() {
    }

    /** The title of a gift wall card (type 75): the message's content. */
    public static String getGiftWallTitle(ImMessageDBBean bean) {
        // Never null: a null bean or null content gives an empty string.
        return bean == null || bean.getContent() == null ? "" : bean.getContent();
    }
}
