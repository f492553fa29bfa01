// Stand-in for the channel module's controller that enters channels and rooms and creates rooms.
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
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.create.CreateChannelParams;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.proto.server.StubServer;

/**
 * Entering records the user in the room on the server and opens the channel's public screen (its
 * history, then live messages); creating makes a room owned by the user on the server. Each tells
 * the app as the channel module does.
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
            String roomId = ((EnterParam) msg.obj).roomId;
            getServiceManager().getService(IRoomService.class).enterRoom((EnterParam) msg.obj);
            getServiceManager().getService(IMsgService.class).loadHistory(roomId, HISTORY);
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.CHANNEL_ENTERED, roomId));
        } else if (msg.what == AppbaseMsgDef.ChannelMsgDef.OPEN_ROOM_CREATE && msg.obj instanceof CreateChannelParams) {
            CreateChannelParams params = (CreateChannelParams) msg.obj;
            MLog.info(TAG, "create a room from %s, my role there %d", params.groupCid, msg.arg2);
            StubServer.Channel room = StubServer.get().addRoom(AccountUtil.getUid(), params.name);
            NotificationCenter.getGlobalInstance().notify(
                    Notification.obtain(NotificationIdDef.CHANNEL_CREATE_SUCCESS, room.cid));
        }
    }
}
