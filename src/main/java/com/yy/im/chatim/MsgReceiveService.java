package com.yy.im.chatim;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hummer.im.model.chat.Message;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.data.OutOfLineBean;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.im.IMsgReceiveService;
import com.yy.hiyo.im.ImMsgUtils;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.MsgData;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.im.controller.ImOufOfLineManager;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.parse.MsgParseController;
import com.yy.im.protocol.MsgProtocolProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ikxd.msg.IM;
import ikxd.msg.MsgInnerType;
import ikxd.msg.PullType;

/**
 * The receive service that ImController hands out. Private messages come by pull (on request,
 * and whenever the server says new ones wait) or over CIM; each new one is kept in the user's box
 * and announced to the chat list and pages; pulled ones are then acknowledged.
 */
public class MsgReceiveService implements IMsgReceiveService {
    private static final String TAG = "MsgReceiveService";
    /** Message type of a revoked message. */
    private static final int MSG_TYPE_REVOKED = 62;
    /** The key of the server's out-of-line (abusive message) mark in a message's JSON. */
    private static final String KEY_OUT_OF_LINE = "out_of_line";
    /** Serials already taken in, so a message pulled twice before its ack is kept once. */
    private final Set<String> mSeen = new HashSet<>();
    private final MsgParseController mParseController = new MsgParseController();

    private final IProtoNotify<IM> mNewMsgNotify = new IProtoNotify<IM>() {
        @Override
        public String serviceName() {
            return "ikxd_msg_d";
        }

        @Override
        public void onNotify(@NonNull IM notify) {
            // Every notify from this service starts a default pull. The notify itself is not read.
            pullMsg(PullType.Default.getValue());
        }
    };

    /** context: the controller's context; nothing here needs it. */
    public MsgReceiveService(Context context) {
        // The CIM service loads the user's protocol switch and opens CIM when it is made.
        ServiceManagerProxy.getService(ICIMService.class);
        ProtoManager.getInstance().registerNotify(mNewMsgNotify);
        MsgProtocolProxy.INSTANCE.registerCIMListener(new MsgProtocolProxy.CIMMsgListener() {
            @Override
            public void onRecv(List<MsgData> msgList) {
                // CIM messages are taken in on a worker thread, as pulled ones are, but they are
                // not acknowledged.
                YYTaskExecutor.execute(() -> takeIn(msgList));
            }

            @Override
            public void onRevokeMessage(Message message) {
                revoke(message.getUuid());
            }
        });
    }

    @Override
    public void pullMsg(int pullType) {
        MsgProtocolProxy.INSTANCE.pullMsg(pullType, new MsgProtocolProxy.IMsgCallback() {
            @Override
            public void onSucceed(List<MsgData> msgDatas, IGetMsgParsedData callback) {
                YYTaskExecutor.execute(() -> {
                    // The ack lists every pulled seq, including repeats and dropped placeholders,
                    // so none of them is offered again.
                    takeIn(msgDatas);
                    List<String> seqs = new ArrayList<>();
                    for (MsgData data : msgDatas) {
                        seqs.add(data.getSeq());
                    }
                    callback.onParsed(seqs);
                });
            }

            @Override
            public void onFailed(long errCode, String errMsg) {
                // A failed pull is only logged. The next server notify or pull request asks again.
                MLog.error(TAG, "pull failed " + errCode + " " + errMsg);
            }
        });
    }

    @Override
    public synchronized void onAccountChange() {
        // Clearing on account change keeps one user's serials from hiding the next user's
        // messages.
        mSeen.clear();
    }

    private void takeIn(List<MsgData> list) {
        List<ImMessageDBBean> beans = new ArrayList<>();
        List<OutOfLineBean> marks = new ArrayList<>();
        for (MsgData data : list) {
            // Checked before parsing: a message pulled twice reaches the game module once.
            if (!markSeen(StringUtils.isEmpty(data.getUuid()) ? data.getSeq() : data.getUuid())) {
                continue;
            }
            ImMessageDBBean bean = toBean(data);
            // Placeholders and messages the parser rejects are marked seen but never stored or
            // announced.
            if (bean != null) {
                beans.add(bean);
                // The mark is read from the first part of the message JSON. When the key is
                // absent, optBoolean gives false.
                if (ImMsgUtils.parseMsgJson(data.getMsg()).first.optBoolean(KEY_OUT_OF_LINE)) {
                    OutOfLineBean mark = new OutOfLineBean();
                    mark.setUid(bean.getUid());
                    mark.setSeq(bean.getSerial());
                    // The out-of-line seq is the bean's msgId, which is the server seq parsed as a
                    // number.
                    mark.setOutOfLineSeq(String.valueOf(bean.getMsgId()));
                    marks.add(mark);
                }
            }
        }
        // A batch that is all repeats or placeholders sends no notification.
        if (beans.isEmpty()) {
            return;
        }
        MyBox<ImMessageDBBean> box = MsgSendServiceDelegate.box();
        if (box != null) {
            // Without the DB service the messages are still announced, just not stored.
            box.updateItems(beans, true);
        }
        MLog.info(TAG, "received " + beans.size() + " messages");
        MsgSendServiceDelegate.notifyMain(ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE, beans);
        MsgSendServiceDelegate.notifyMain(ImNotificationDef.IM_RECEIVE_NEW_MSG, beans);
        // The server's out-of-line marks reach the chat page after their messages.
        for (OutOfLineBean mark : marks) {
            YYTaskExecutor.postToMainThread(() -> ImOufOfLineManager.INSTANCE.addOutOfLine(mark));
        }
    }

    /**
     * This is synchronized because pulls and CIM callbacks can run takeIn on worker threads at the
     * same time. add() returns false for a repeat.
     */
    private synchronized boolean markSeen(String serial) {
        return serial == null || mSeen.add(serial);
    }

    /** The stored form of a received message; null for what is not kept as a row (placeholders, signals). */
    private ImMessageDBBean toBean(MsgData data) {
        long inner = data.getMsgInnertype();
        // Both ends of the placeholder range are included.
        if (inner >= MsgInnerType.kMsgInnerPlaceholdMin.getValue()
                && inner <= MsgInnerType.kMsgInnerPlaceholdMax.getValue()) {
            return null;
        }
        ImMessageDBBean bean = mParseController.parse(data);
        if (bean == null) {
            return null;
        }
        long me = AccountUtil.getUid();
        // Every received message is stored as sent from its sender to the current user. sendByMe
        // is true only when the sender is the current user.
        bean.setUid(data.getFromUid());
        bean.setToUserId(me);
        if (StringUtils.isEmpty(bean.getSessionId())) {
            // The parser's session id wins, then the message's own. Otherwise one is built from
            // the two uids.
            bean.setSessionId(StringUtils.isEmpty(data.getSessionId())
                    ? Utils.getSessionId(data.getFromUid(), me) : data.getSessionId());
        }
        bean.setSendByMe(data.getFromUid() == me);
        // Every received message gets chat type 1 and status 0 (sent).
        bean.setChatType(1);
        bean.setStatus(0);
        bean.setSendTime(data.getSendTime());
        // A received message has only the server's send time, so the client send time is set to it
        // as well.
        bean.setClientSendTime(data.getSendTime());
        bean.setSerial(StringUtils.isEmpty(data.getUuid()) ? data.getSeq() : data.getUuid());
        bean.setMsgId(StringUtils.parseLong(data.getSeq()));
        bean.setToUserName(data.getPushTitle());
        return bean;
    }

    /** Marks the stored message with this serial as revoked and shows the change. */
    private void revoke(String serial) {
        MyBox<ImMessageDBBean> box = MsgSendServiceDelegate.box();
        if (box == null || serial == null) {
            return;
        }
        box.getAll(items -> {
            // Every stored row is scanned, and each row with this serial is changed and announced.
            for (ImMessageDBBean bean : items) {
                if (serial.equals(bean.getSerial())) {
                    bean.setMsgType(MSG_TYPE_REVOKED);
                    box.updateItem(bean, true);
                    MsgSendServiceDelegate.notifyMain(ImNotificationDef.IM_UPDATE_MSG, bean);
                }
            }
        });
    }
}
