// Stand-in for the channel module's controller: enters channels and rooms, creates rooms, opens discovery.
package com.yy.hiyo.channel;

import android.os.Message;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.create.CreateChannelParams;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.module.recommend.base.IDiscoverChannelService;
import com.yy.hiyo.channel.module.recommend.base.widget.IDiscoveryChannelTabPage;
import com.yy.hiyo.proto.server.StubServer;

/**
 * Entering records the user in the room on the server and opens the channel's public screen (its
 * history, then live messages); creating makes a room owned by the user on the server, and one made
 * from a chat's party-game tab is entered at once. Each tells the app as the channel module does.
 * The discovery page (the channels not joined) opens in a window of its own.
 */
public class ChannelController extends DefaultController {
    private static final String TAG = "ChannelController";
    /** Messages of history a public screen opens with. */
    private static final int HISTORY = 20;

    public ChannelController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL && msg.obj instanceof EnterParam) {
            enter((EnterParam) msg.obj);
        } else if (msg.what == AppbaseMsgDef.ChannelMsgDef.CREATE_ROOM_FROM_IM) {
            // A party-game room made from a chat with the peer: I own it and enter it.
            MLog.info(TAG, "a room of game %s from the chat with %d", msg.getData().getString("gid"),
                    msg.getData().getLong("uid"));
            enter(EnterParam.obtain(create(msg.getData().getString("room_name")), 0));
        } else if (msg.what == AppbaseMsgDef.ChannelMsgDef.OPEN_ROOM_CREATE && msg.obj instanceof CreateChannelParams) {
            CreateChannelParams params = (CreateChannelParams) msg.obj;
            MLog.info(TAG, "create a room from %s, my role there %d", params.groupCid, msg.arg2);
            create(params.name);
        } else if (msg.what == ChannelBaseMsgDef.OPEN_DISCOVERY_GROUP_CHAT) {
            IDiscoveryChannelTabPage page = getServiceManager().getService(IDiscoverChannelService.class)
                    .createDiscoverChannelTabPage(mContext);
            DefaultWindow window = new DefaultWindow(mContext, this, "DiscoveryChannel");
            window.getBaseLayer().addView(page.getView());
            mWindowMgr.pushWindow(window, true);
            page.onShow();
        }
    }

    /** Makes a room owned by the user on the server and tells the app; answers its id. */
    private static String create(String name) {
        StubServer.Channel room = StubServer.get().addRoom(AccountUtil.getUid(), name);
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.CHANNEL_CREATE_SUCCESS, room.cid));
        return room.cid;
    }

    private void enter(EnterParam param) {
        getServiceManager().getService(IRoomService.class).enterRoom(param);
        getServiceManager().getService(IMsgService.class).loadHistory(param.roomId, HISTORY);
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.CHANNEL_ENTERED, param.roomId));
    }
}
