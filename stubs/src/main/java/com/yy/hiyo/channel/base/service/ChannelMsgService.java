// Stand-in for the channel module's public screen message service.
package com.yy.hiyo.channel.base.service;

import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.channel.base.bean.ChannelPushContent;
import com.yy.hiyo.channel.base.bean.MsgSection;
import com.yy.hiyo.channel.base.callback.IMsgReceiver;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;
import com.yy.hiyo.im.IMsgDeleteCallback;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.proto.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import biz.IMMsgItem;
import biz.IMMsgSection;

/**
 * The public screen of the channel entered last: its history from the IM service, then the live
 * messages of its source (the IM module's CIM source), which are logged and told to the app
 * (CHANNEL_NEW_MSG: the channels' unread changed); only those the server holds in that channel
 * reach its screen. Deletes go through the IM service. Sections of an item become the message's
 * sections by type.
 */
public class ChannelMsgService implements IMsgService, IMsgReceiver {
    private static final String TAG = "ChannelMsgService";
    private final List<BaseImMsg> mScreen = new ArrayList<>();
    private String mChannelId = "";

    public ChannelMsgService(IMsgSource liveSource) {
        liveSource.init(this);
    }

    /** This stand-in shows every type. */
    @Override
    public boolean isUnSupportBelow_3_3(IMMsgItem item) {
        return false;
    }

    @Override
    public BaseImMsg transformMsgItem(String msgId, IMMsgItem item, ChannelPushContent content) {
        BaseImMsg msg = new BaseImMsg(msgId, 0);
        msg.getSections().clear();
        for (IMMsgSection section : item.sections) {
            MsgSection s = new MsgSection();
            s.setType(section.type);
            msg.getSections().add(s);
        }
        return msg.isValid() ? msg : null;
    }

    @Override
    public void onReceiveMsg(String sourceName, BaseImMsg msg) {
        MLog.info(TAG, "from " + sourceName + ": " + msg);
        for (StubServer.ChannelMsg m : StubServer.get().getChannelMsgs(mChannelId, 0)) {
            if (m.uuid.equals(msg.getMsgId())) {
                mScreen.add(msg);
            }
        }
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.CHANNEL_NEW_MSG));
    }

    @Override
    public List<BaseImMsg> getScreenMsgs() {
        return new ArrayList<>(mScreen);
    }

    @Override
    public void loadHistory(String channelId, int limit) {
        mScreen.clear();
        mChannelId = channelId;
        ServiceManagerProxy.getService(ImService.class).getHistoryMsgList(channelId, null, null, limit, false,
                new IGetMsgList() {
                    @Override
                    public boolean isUnSupportBelow_3_3(IMMsgItem item) {
                        return ChannelMsgService.this.isUnSupportBelow_3_3(item);
                    }

                    @Override
                    public BaseImMsg transformMsgItem(String msgId, IMMsgItem item, ChannelPushContent content) {
                        return ChannelMsgService.this.transformMsgItem(msgId, item, content);
                    }

                    @Override
                    public void onMsgs(String channelId, boolean hasMore, boolean nextFromColdData,
                                       MsgAnchor anchor, List<BaseImMsg> msgs) {
                        List<BaseImMsg> older = new ArrayList<>();
                        for (BaseImMsg msg : msgs) {
                            if (!onScreen(msg.getMsgId())) {
                                older.add(msg);
                            }
                        }
                        mScreen.addAll(0, older);
                    }

                    @Override
                    public void onError(String channelId, int code, String reason) {
                        MLog.error(TAG, "history of " + channelId + " failed: " + code + " " + reason);
                    }
                });
    }

    @Override
    public void deleteMsg(String channelId, BaseImMsg msg) {
        ServiceManagerProxy.getService(ImService.class).deleteMsg(channelId, "", msg, new IMsgDeleteCallback() {
            @Override
            public void onSuccess(String channelId, String region, BaseImMsg msg) {
                mScreen.remove(msg);
            }

            @Override
            public void onError(String channelId, String region, BaseImMsg msg, Error error) {
                MLog.error(TAG, "delete " + msg.getMsgId() + " failed: " + error);
            }
        });
    }

    private boolean onScreen(String msgId) {
        for (BaseImMsg msg : mScreen) {
            if (msg.getMsgId().equals(msgId)) {
                return true;
            }
        }
        return false;
    }
}
