package com.yy.hiyo.im;

import androidx.annotation.Nullable;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.hiyo.im.base.IMsgReqCallback;
import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Sends private messages over the old IM protocol.
 */
public interface IMsgSendService {

    /** Stores the message in the user's box, sends the request and updates the stored status. */
    void sendOldIMToDbMsg(ImMessageDBBean message, ImMsgReqParam param,
                          @Nullable IMsgReqCallback<ImMessageDBBean> callback);

    /** Sends a request that is not kept in the user's box (online state, game invites). */
    void sendOldIMHttpMsg(ImMsgReqParam param, @Nullable IMsgReqCallback<ImMessageDBBean> callback);
}
