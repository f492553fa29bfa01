package com.yy.hiyo.im.base.data;

import ikxd.msg.MsgInnerType;

/**
 * A PK game invite message.
 */
public class PKMsgData extends NewImData<PKMsgData.PkMsgContent, PKMsgData.PushPayLoad> {

    /** The invite's content. */
    public static class PkMsgContent extends BaseContent {
    }

    /** The invite's push payload. */
    public static class PushPayLoad implements BasePushPayLoad {
    }

    @Override
    public int msgInnerType() {
        return MsgInnerType.kMsgInnerPK.getValue();
    }
}
