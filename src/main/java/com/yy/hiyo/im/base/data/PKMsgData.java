package com.yy.hiyo.im.base.data;

import ikxd.msg.MsgInnerType;

/**
 * A PK game invite message.
 */
public class PKMsgData extends NewImData<PKMsgData.PkMsgContent, PKMsgData.PushPayLoad> {

    /** The invite's content: the sender's game message (GameMessageModel's JSON names). */
    public static class PkMsgContent extends BaseContent {
        /**
         * Plain public fields, null until filled.
         */
        public String mPkId;
        public String mGameId;
        public String mGameName;
        public String mFromUserName;
    }

    /** The invite's push payload. */
    public static class PushPayLoad implements BasePushPayLoad {
    }

    @Override
    public int msgInnerType() {
        // Ties this data class to kMsgInnerPK.
        return MsgInnerType.kMsgInnerPK.getValue();
    }
}
