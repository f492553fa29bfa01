package com.yy.hiyo.im.base.data;

import com.yy.appbase.data.ImMessageDBBean;

/**
 * An item of a chat's message list.
 */
public interface IIMdata {
    /**
     * The stored bean of the message behind this item.
     */
    ImMessageDBBean getMessageDBBean();
}
