package com.yy.hiyo.im;

import com.yy.hiyo.channel.publicscreen.BaseImMsg;

/**
 * Result of deleting a channel message.
 */
public interface IMsgDeleteCallback {
    /**
     * Both methods carry the request's channel, region and message, so one callback can serve
     * several deletes.
     */
    void onSuccess(String channelId, String region, BaseImMsg msg);

    void onError(String channelId, String region, BaseImMsg msg, Error error);
}
