// Stand-in for the channel module's public screen message service and its types.
package com.yy.hiyo.channel.base.service;

import com.yy.hiyo.channel.base.bean.ChannelPushContent;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

import java.util.List;

import biz.IMMsgItem;

public interface IMsgService {
    /** What the public screen shows, oldest first: loaded history, then live messages. */
    List<BaseImMsg> getScreenMsgs();

    /** Starts the screen over with the channel: its latest limit messages, before live ones arriving meanwhile. */
    void loadHistory(String channelId, int limit);

    /** Deletes a message of the channel; it leaves the screen once done. */
    void deleteMsg(String channelId, BaseImMsg msg);

    /** Position in a channel's history: a message time, its id and the SDK's own anchor object. */
    class MsgAnchor {
        private final long mTimestamp;
        private final String mUuid;
        private final Object mAnchor;

        public MsgAnchor(long timestamp, String uuid, Object anchor) {
            mTimestamp = timestamp;
            mUuid = uuid;
            mAnchor = anchor;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public Object getAnchor() {
            return mAnchor;
        }
    }

    interface IGetMsgList {
        boolean isUnSupportBelow_3_3(IMMsgItem item);

        BaseImMsg transformMsgItem(String msgId, IMMsgItem item, ChannelPushContent content);

        void onMsgs(String channelId, boolean hasMore, boolean nextFromColdData, MsgAnchor anchor,
                    List<BaseImMsg> msgs);

        void onError(String channelId, int code, String reason);
    }
}
