/*
 * Sends one-to-one messages for the chat list and chat pages. sendOldIMToDbMsg stores the message,
 * posts its add and receive notifications, and then sends it. Its callback writes the final
 * status, send time and serial back into the same bean and stores it again through update.
 * sendOldIMHttpMsg only sends and reports the result, storing nothing. The static box and
 * notifyMain are also used by MsgReceiveService, so both services write to the same box and notify
 * on the main thread.
 */
package com.yy.im.chatim;

import androidx.annotation.Nullable;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.im.IMsgSendService;
import com.yy.hiyo.im.base.IMsgReqCallback;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.protocol.MsgProtocolProxy;
import com.yy.im.protocol.MsgRequestResult;

/**
 * The send service that ImController hands out: keeps a sent message in the user's box, shows it
 * in the chat list and page at once (status sending), sends it through MsgProtocolProxy and
 * then stores and shows the outcome (sent or failed).
 */
public class MsgSendServiceDelegate implements IMsgSendService {
    private static final String TAG = "MsgSendServiceDelegate";
    /** Message status: 0 sent, 1 failed (2 sending is set by the builder). */
    private static final int STATUS_SENT = 0;
    private static final int STATUS_FAILED = 1;

    public MsgSendServiceDelegate() {
        // The CIM service loads the user's protocol switch and opens CIM when it is made.
        ServiceManagerProxy.getService(ICIMService.class);
    }

    @Override
    public void sendOldIMToDbMsg(ImMessageDBBean message, ImMsgReqParam param,
                                 @Nullable IMsgReqCallback<ImMessageDBBean> callback) {
        // Without a message or request parameters, nothing is stored or sent. A caller that passed
        // a callback hears failure code -1.
        if (message == null || param == null) {
            MLog.error(TAG, "sendOldIMToDbMsg: no message");
            if (callback != null) {
                callback.onFailed(-1, "no message");
            }
            return;
        }
        // The box is null when the database service is not available. The message is then only
        // shown and sent, not stored.
        MyBox<ImMessageDBBean> box = box();
        if (box != null) {
            box.addItem(message);
        }
        // Both notifications are posted before the request starts, so the row appears in the page
        // and the chat list while the send is still in flight.
        notifyMain(ImNotificationDef.IM_ADD_NEW_MSG, message);
        notifyMain(ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE, message);
        MsgProtocolProxy.INSTANCE.sendMsg(null, param.getToUid(), param, new MsgProtocolProxy.IMsgSendCallback() {
            @Override
            public void onSucceed(MsgRequestResult result) {
                MLog.info(TAG, "sent " + result);
                // The callback changes the bean the caller passed in, so the caller's reference
                // shows the outcome too.
                message.setStatus(STATUS_SENT);
                // A send time of 0 or less from the server keeps the time the bean already had.
                if (result.getSendTime() > 0) {
                    message.setSendTime(result.getSendTime());
                }
                // The serial prefers the server's uuid and falls back to its server seq. If both
                // are null, the bean keeps its old serial. MsgReceiveService.revoke finds stored
                // rows by this serial.
                String serial = result.getUuid() != null ? result.getUuid() : result.getServerSeq();
                if (serial != null) {
                    message.setSerial(serial);
                }
                // update stores the changed bean and posts IM_UPDATE_MSG so the row leaves its
                // sending state. The caller's callback runs only after that.
                update(message);
                if (callback != null) {
                    callback.onSucceed(message);
                }
            }

            @Override
            public void onFailed(long errCode, String errMsg) {
                MLog.error(TAG, "send failed " + errCode + " " + errMsg);
                // A failed message stays in the box with status failed rather than being removed.
                message.setStatus(STATUS_FAILED);
                update(message);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void sendOldIMHttpMsg(ImMsgReqParam param, @Nullable IMsgReqCallback<ImMessageDBBean> callback) {
        // A null param returns silently: unlike sendOldIMToDbMsg, the callback is not called.
        if (param == null) {
            return;
        }
        MsgProtocolProxy.INSTANCE.sendMsg(null, param.getToUid(), param, new MsgProtocolProxy.IMsgSendCallback() {
            @Override
            public void onSucceed(MsgRequestResult result) {
                if (callback != null) {
                    // This path keeps no bean, so success is reported with null.
                    callback.onSucceed(null);
                }
            }

            @Override
            public void onFailed(long errCode, String errMsg) {
                MLog.error(TAG, "send failed " + errCode + " " + errMsg);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Stores the changed bean when a box exists, and always tells open screens with IM_UPDATE_MSG.
     */
    private void update(ImMessageDBBean message) {
        MyBox<ImMessageDBBean> box = box();
        if (box != null) {
            box.updateItem(message, true);
        }
        notifyMain(ImNotificationDef.IM_UPDATE_MSG, message);
    }

    @Nullable
    static MyBox<ImMessageDBBean> box() {
        IDBService db = ServiceManagerProxy.getService(IDBService.class);
        return db == null ? null : db.boxForCurUser(ImMessageDBBean.class);
    }

    /**
     * Posts to the global NotificationCenter on the main thread, so it can be called from send
     * callbacks or from the receive service's worker tasks.
     */
    static void notifyMain(int id, Object obj) {
        YYTaskExecutor.postToMainThread(() ->
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(id, obj)));
    }
}
