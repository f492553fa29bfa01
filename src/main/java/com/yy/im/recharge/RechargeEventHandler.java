package com.yy.im.recharge;

import com.yy.im.chatim.OfficialEventHandler;
import com.yy.im.module.room.callback.IMsgUIBaseCallback;

/**
 * The row events of the recharge account chat: handled as in every official-account chat and
 * passed to the recharge controller.
 */
public class RechargeEventHandler extends OfficialEventHandler {
    /**
     * Adds nothing to OfficialEventHandler. All row handling comes from the superclass with this
     * callback.
     */
    public RechargeEventHandler(IMsgUIBaseCallback callback) {
        super(callback);
    }
}
