package com.yy.im.parse;

import androidx.annotation.Nullable;

import com.yy.hiyo.im.base.MsgData;
import com.yy.hiyo.im.base.data.MessageBuilder;

/**
 * Turns a received message of one inner type into the bean to store.
 */
public abstract class IImMsgParse {
    /** Null when the message is not to be stored. */
    @Nullable
    public abstract MessageBuilder parseMsg(MsgData msgData);
}
