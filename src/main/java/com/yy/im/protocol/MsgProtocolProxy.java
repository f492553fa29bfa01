/*
 * Routes IM pulling, acknowledging and sending between a request protocol run through
 * MsgProtocolHelper and a chat service obtained from HMR, choosing by the flag in
 * MsgProtocolSwitch. With the flag off, pulled MsgItem records become MsgData and go to the
 * caller, who reports back the seqs it parsed so they can be acked with the pull response's
 * header. With the flag on, sends go to the chat service, and incoming chat messages reach a
 * registered CIMMsgListener as MsgData through CIMMsgListenerImpl. Revoking uses the chat service
 * whatever the flag. Successful sends of types below the placeholder range post a global
 * notification carrying the receiver uid.
 */
package com.yy.im.protocol;

import androidx.annotation.NonNull;

import com.hummer.im.HMR;
import com.hummer.im.model.chat.Message;
import com.hummer.im.model.chat.PushContent;
import com.hummer.im.model.id.User;
import com.hummer.im.service.ChatService;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.IMsgReqCallback;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.hiyo.im.base.MsgData;
import com.yy.hiyo.proto.GlobalBanInterface;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.im.MsgProtocolHelper;
import com.yy.im.cim.CIMMsgItem;

import common.Header;

import ikxd.msg.ERet;
import ikxd.msg.IM;
import ikxd.msg.MsgInnerType;
import ikxd.msg.MsgItem;
import ikxd.msg.MsgType;
import ikxd.msg.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 收发消息协议代理，通过消息开关，调用具体的协议发送消息，目前支持旧的im协议和cim
 */
public enum MsgProtocolProxy {

    /**
     * The single instance also owns the one chat-service listener adapter held in cimMsgListener.
     */
    INSTANCE;
    private final static String TAG = "[Hago-CIM]";


    /**
     * 拉取消息回调接口
     */
    public interface IMsgCallback {
        /**
         * 成功回调，消息解析完成会通知callback
         *
         * @param msgDatas
         * @param callback
         */
        void onSucceed(List<MsgData> msgDatas, IGetMsgParsedData callback);

        void onFailed(long errCode, String errMsg);

        /**
         * 回调callback获取到已成功解析的消息，再由具体的实现方发送ack回包
         */
        interface IGetMsgParsedData {
            /**
             * Receives the seq values of the messages the caller has parsed; a null or empty list
             * sends no ack, otherwise they are acked with the header of the pull response they
             * came from.
             */
            void onParsed(List<String> segList);
        }
    }

    /**
     * Pulls only when the flag is off and the WebSocket is connected; otherwise it just logs, and
     * the callback is never called.
     */
    public void pullMsg(int pullType, IMsgCallback callback) {
        boolean isSwitch = MsgProtocolSwitch.INSTANCE.isSwitch();
        FeatureLog.i("FTMessage", "pullMsg, isSwitch:%s", isSwitch);
        if (!isSwitch && ProtoManager.getInstance().isWSConnected()) {
            IM request = MsgProtocolHelper.Instance.initPullMsgReq(pullType);
            MsgProtocolHelper.Instance.sendRequest(request, new IMsgReqCallback<IM>() {
                @Override
                public void onSucceed(IM message) {
                    // A response without a pull result, or with a null message list, returns
                    // without calling either callback method.
                    if (message == null || message.pull_msg_res == null) {
                        return;
                    }

                    List<MsgItem> paramList = message.pull_msg_res.msgs;
                    if (paramList == null) return;

                    List<MsgData> msgList = new ArrayList<>();
                    for (MsgItem item : paramList) {
                        MsgData msgData = createMsgData(item);
                        msgList.add(msgData);
                    }

                    if (callback != null) {
                        // The ack is deferred until the caller has parsed the batch, and it
                        // captures this response's header so the ack matches this pull.
                        callback.onSucceed(msgList, new IMsgCallback.IGetMsgParsedData() {
                            @Override
                            public void onParsed(List<String> segList) {
                                if (segList == null || segList.size() == 0) return;
                                ackMsg(segList, message.header);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(long code, String reason) {
                    if (callback != null) {
                        callback.onFailed(code, reason);
                    }
                }
            }, true);
        } else {
            FeatureLog.i("FTMessage", "CIM拉取消息");
        }
    }

    /**
     * 确认收到消息
     *
     * @param segList
     */
    private void ackMsg(List<String> segList, Header header) {
        // The flag is read again at ack time; if it turned on after the pull, nothing is acked and
        // only a log line is written.
        boolean isSwitch = MsgProtocolSwitch.INSTANCE.isSwitch();
        FeatureLog.i("FTMessage", "ackMsg, isSwitch:%s", isSwitch);
        if (!isSwitch) {
            IM request = MsgProtocolHelper.Instance.initAckMsgReq(segList , header);
            MsgProtocolHelper.Instance.sendRequest(request, null, false);
        } else {
            FeatureLog.i("FTMessage", "CIM Not Impl,ToDo");
            return;
        }
    }

    /**
     * 消息发送回调接口
     */
    public interface IMsgSendCallback {
        void onSucceed(MsgRequestResult result);

        void onFailed(long errCode, String errMsg);
    }

    /**
     * 发送消息
     *
     * @param uid
     * @param requestParam
     * @param callback
     */
    public void sendMsg(String avatarurl, long uid, ImMsgReqParam requestParam, IMsgSendCallback callback) {
        // The flag decides the path: off sends through MsgProtocolHelper, on sends through the
        // chat service; the ban check below runs first on both paths.
        boolean isSwitch = MsgProtocolSwitch.INSTANCE.isSwitch();
        FeatureLog.i("FTMessage", "sendMsg, isSwitch:%s", isSwitch);

        // During a global ban, user-authored types (text, emoji, big emoji, picture, gif,
        // text-with-picture, voice, game invite, PK) are refused before any network call: the ban
        // dialog is shown and the callback gets -1. Other types, or a null requestParam, pass
        // through.
        if (GlobalBanInterface.INSTANCE.isBandAction() && requestParam != null) {
            long innerType = requestParam.getInnerType();
            if (MsgInnerType.kMsgInnerBigEmoji.getValue() == innerType
                    || MsgInnerType.kMsgInnerEm.getValue() == innerType
                    || MsgInnerType.kMsgInnerTxt.getValue() == innerType
                    || MsgInnerType.kMsgInnerPic.getValue() == innerType
                    || MsgInnerType.kMsgInnerGif.getValue() == innerType
                    || MsgInnerType.kMsgInnerIMTxtPic.getValue() == innerType
                    || MsgInnerType.kMsgInnerVoice.getValue() == innerType
                    || MsgInnerType.kMsgInnerIndependentGameInvite.getValue() == innerType
                    || MsgInnerType.kMsgInnerPK.getValue() == innerType) {
                GlobalBanInterface.INSTANCE.notifyBanDialog();
                String message = "ban action error: " + innerType;
                MLog.error(TAG, message);
                if (callback != null) {
                    callback.onFailed(-1, message);
                }
                return;
            }
        }

        if (!isSwitch) {
            IM request = MsgProtocolHelper.Instance.initMsgReq(requestParam);
            MsgProtocolHelper.Instance.sendRequest(request, new IMsgReqCallback<IM>() {
                @Override
                public void onSucceed(IM message) {
                    // As with pulling, a response without a send result is dropped silently, so
                    // the callback never hears back.
                    if ((message == null) || (message.send_msg_res == null)) {
                        return;
                    }
                    if (callback != null) {
                        MsgRequestResult result = new MsgRequestResult();
                        result.setSendTime(message.send_msg_res.send_time);
                        result.setSeq(message.send_msg_res.seq);
                        result.setUri(message.uri);
                        result.setServerSeq(message.send_msg_res.server_seq);
                        callback.onSucceed(result);
                        // The notification is posted after the callback and only while a callback
                        // exists, since it sits inside that branch; types at or above
                        // kMsgInnerPlaceholdMin never trigger it.
                        if (requestParam.getInnerType() < MsgInnerType.kMsgInnerPlaceholdMin.getValue()) {
                            notifySendMsgSuccess(uid);
                        }
                    }
                }

                @Override
                public void onFailed(long code, String reason) {
                    if (callback != null) {
                        callback.onFailed(code, reason);
                    }
                }
            }, false);
        } else {
            // With the flag on, the chat service must be registered and opened, otherwise the send
            // stops here.
            ICIMService imService = ServiceManagerProxy.getServiceManager().getService(ICIMService.class);
            // When the service is missing or closed, the caller is told of the failure.
            if (imService == null || !imService.isOpened()) {
                if (callback != null) callback.onFailed(-1, "cim not opened");
                return;
            }

            final Message chatMessage;
            chatMessage = new Message();
            CIMMsgItem kxdChatContent = new CIMMsgItem(0L, requestParam.getInnerType(), requestParam.getMsg());

            // Push content is attached only for types isNeedPush accepts; a missing push content
            // or avatar URL becomes an empty string.
            if (isNeedPush(requestParam.getInnerType())) {

                String pushCont = requestParam.getPushContent() == null ? "" : requestParam.getPushContent();

                final PushContent kxdPushContent = new PushContent(
                        requestParam.getPushTitle(),
                        pushCont,
                        requestParam.getPushPayload().getBytes(),
                        avatarurl == null ? "" : avatarurl);

                if (kxdPushContent == null) {

                    if (callback != null) {
                        FeatureLog.i("FTMessage", "CIM消息发送:push参数超过限制");
                        MsgRequestResult result = new MsgRequestResult();
                        result.setSendTime(System.currentTimeMillis());
                        result.setSeq(String.valueOf(System.currentTimeMillis()));
                        result.setUri(Uri.kUriSendMsgRes);
                        result.setServerSeq(chatMessage.getUuid());
                        callback.onSucceed(result);
                    }
                    return;
                }
                chatMessage.setPushContent(kxdPushContent);
            }

            // The receiver is the uid argument; the inner type and message body travel inside the
            // CIMMsgItem content.
            chatMessage.setReceiver(new User(uid));
            chatMessage.setContent(kxdChatContent);

            HMR.getService(ChatService.class).send(chatMessage, new HMR.Completion() {
                @Override
                public void onSuccess() {
                    FeatureLog.i("FTMessage", "CIM消息发送成功");
                    if (callback == null) return;
                    MsgRequestResult result = new MsgRequestResult();
                    result.setSendTime(chatMessage.getTimestamp());
                    // On this path the seq is the local clock in milliseconds rather than a server
                    // value, and the uuid is read from the message after the service has sent it.
                    result.setSeq(String.valueOf(System.currentTimeMillis()));
                    result.setUri(Uri.kUriSendMsgRes);
                    result.setUuid(chatMessage.getUuid());
                    callback.onSucceed(result);
                    if (requestParam.getInnerType() < MsgInnerType.kMsgInnerPlaceholdMin.getValue()) {
                        notifySendMsgSuccess(uid);
                    }
                }

                @Override
                public void onFailed(com.hummer.im.Error error) {
                    FeatureLog.i("FTMessage", "CIM消息发送失败, error: " + error);
                    if (callback == null) return;
                    // An error coded kRetAIIllegalImage is reported as success, without a uuid and
                    // without the send notification; every other error passes its code and
                    // description to onFailed.
                    if (error.code == ERet.kRetAIIllegalImage.getValue()) {
                        MsgRequestResult result = new MsgRequestResult();
                        result.setSendTime(chatMessage.getTimestamp());
                        result.setSeq(String.valueOf(System.currentTimeMillis()));
                        result.setUri(Uri.kUriSendMsgRes);
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(error.code, error.desc);
                    }
                }
            });
        }
    }

    /**
     * Revocation goes through the chat service regardless of the flag: the message is identified
     * by the uuid and the two uids from requestParam, stamped with the current time, and this same
     * Message object is handed to onSucceed.
     */
    public void revokeMsg(ImMsgReqParam requestParam, IMsgReqCallback callback) {
        final Message message = new Message();
        message.setUuid(requestParam.getUuid());
        message.setSender(new User(requestParam.getFromUid()));
        message.setReceiver(new User(requestParam.getToUid()));
        message.setTimestamp(System.currentTimeMillis());

        HMR.getService(ChatService.class).revoke(message, new HMR.Completion() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSucceed(message);
                }
            }

            @Override
            public void onFailed(com.hummer.im.Error error) {
                if (callback != null) {
                    callback.onFailed(error.code, error.desc);
                }
            }
        });
    }

    /**
     * Copies a pulled MsgItem field by field into MsgData; the pulled seq and session id are kept
     * as the server sent them.
     */
    private MsgData createMsgData(MsgItem msg) {
        MsgData msgData = new MsgData();
        msgData.setAvatar(msg.avatar);
        msgData.setFromUid(msg.from_uid);
        msgData.setMsg(msg.msg);
        msgData.setMsgInnertype(msg.msg_innertype);
        msgData.setMsgType(msg.msg_type);
        msgData.setPushContent(msg.push_content);
        msgData.setPushid(msg.pushid);
        msgData.setPushContent(msg.push_content);
        msgData.setPushPayload(msg.push_payload);
        msgData.setPushTitle(msg.push_title);
        msgData.setSendTime(msg.send_time);
        msgData.setSeq(msg.seq);
        msgData.setSessionId(msg.session_id);
        return msgData;
    }

    /**
     * Converts a chat-service message into MsgData: push-derived fields default to "" when there
     * is no push content, and the message type is always kMsgTypeUser.
     */
    private MsgData createMsgData(Long senderId, Long receiverId, Long sendTime,
                                  Integer seq, CIMMsgItem content, PushContent push, String uuid) {
        MsgData msgData = new MsgData();
        msgData.setAvatar(push == null ? "" : push.getIconUrl());
        msgData.setFromUid(senderId);
        msgData.setMsg(content.getMsg());
        msgData.setMsgInnertype(content.getInnerType());
        msgData.setMsgType(MsgType.kMsgTypeUser.getValue());  //todo: check others
        msgData.setPushContent(push == null ? "" : push.getContent());
        msgData.setPushid(content.getPushId());
        msgData.setPushPayload(push == null ? "" : new String(push.getPayload()));
        msgData.setPushTitle(push == null ? "" : push.getTitle());
        msgData.setSendTime(sendTime);
        msgData.setUuid(uuid);


        // seq = seconds in the high part, uuid hash in the low 16 bits
        long seqNew;
        // Example: sendTime 1000500 ms and seq 70000 give 1000 * 65536 + 4464 = 65540464. Integer
        // division drops the milliseconds, and a negative hash gives a negative remainder in Java,
        // so seq -1 yields 65535999.
        seqNew = (sendTime / 1000) * 65536 + seq % 65536;
        msgData.setSeq(String.valueOf(seqNew));

        // For incoming messages the receiver passed in is the current account, so the session id
        // pairs the sender with this user.
        String sessionId = Utils.getSessionId(senderId, receiverId);
        msgData.setSessionId(sessionId);
        return msgData;
    }

    /**
     * Returns false for the whole placeholder range, both ends included, and for PK accept, reject
     * and cancel and the two like types; every other type gets push content.
     */
    private boolean isNeedPush(long innerType) {
        if (MsgInnerType.kMsgInnerPlaceholdMin.getValue() <= innerType
                && MsgInnerType.kMsgInnerPlaceholdMax.getValue() >= innerType) {
            return false;
        } else {
            if (MsgInnerType.kMsgInnerAcceptPk.getValue() == innerType
                    || MsgInnerType.kMsgInnerRejectPk.getValue() == innerType
                    || MsgInnerType.kMsgInnerCancelPk.getValue() == innerType
                    || MsgInnerType.kMsgInnerGLike.getValue() == innerType
                    || MsgInnerType.kMsgInnerBBSLike.getValue() == innerType) {
                return false;
            }

            return true;
        }
    }

    public interface CIMMsgListener {
        void onRecv(List<MsgData> msgList);
        void onRevokeMessage(Message message);
    }

    /**
     * Created at most once, so later registerCIMListener calls keep the first listener and ignore
     * the new one.
     */
    private CIMMsgListenerImpl cimMsgListener = null;

    public void registerCIMListener(CIMMsgListener listener) {
        if (cimMsgListener == null) {
            cimMsgListener = new CIMMsgListenerImpl(listener);
        }
    }

    private class CIMMsgListenerImpl implements ChatService.MessageListener {
        private CIMMsgListener mCIMListener = null;

        CIMMsgListenerImpl(CIMMsgListener listener) {
            mCIMListener = listener;
            // Building the adapter registers it with the chat service straight away, so messages
            // start flowing to mCIMListener from then on.
            HMR.getService(ChatService.class).addMessageListener(null, this);
        }

        @Override
        public void beforeSendingMessage(@NonNull Message message) {
            // DO nothing.
        }

        @Override
        public void afterSendingMessage(@NonNull Message message) {
            // DO nothing.
        }

        @Override
        public void beforeReceivingMessage(@NonNull Message message) {
            // DO nothing.
        }

        /**
         * Only CIMMsgItem or Notification content is handled, and only while the flag is on; with
         * the flag off these messages are dropped. Notification content is routed to
         * handleNotificationMessage.
         */
        @Override
        public void afterReceivingMessage(@NonNull Message message) {
            if ((message.getContent() instanceof CIMMsgItem)
                    || (message.getContent() instanceof com.hummer.im.model.chat.contents.Notification)) {
                boolean isSwitch = MsgProtocolSwitch.INSTANCE.isSwitch();
                FeatureLog.i("FTMessage", "recv cim msg, isSwitch:%s, message:%s", isSwitch, message);
                if (isSwitch) {
                    if (message.getContent() instanceof com.hummer.im.model.chat.contents.Notification) {
                        handleNotificationMessage(message);
                        return;
                    }

                    List<MsgData> msgdataList = new ArrayList<>();
                    CIMMsgItem kxdChatContent = (CIMMsgItem) message.getContent();
                    PushContent kxdPushContent = message.getPushContent();
                    MsgData msgData = createMsgData(message.getSender().getId(), AccountUtil.getUid(),
                            message.getTimestamp(), message.getUuid().hashCode(), kxdChatContent,
                            kxdPushContent, message.getUuid());
                    msgdataList.add(msgData);

                    // The user's own messages are dropped unless they are recharge gifts, so a
                    // gift sent by this account is still delivered to the listener.
                    boolean isFromMe = AccountUtil.getUid() == message.getSender().getId();
                    boolean isGift = msgData.getMsgInnertype() == MsgInnerType.kMsgInnerRechargeGift.getValue();
                    boolean isNeedFilter = isFromMe && !isGift;
                    if (isNeedFilter) {
                        MLog.warn(TAG, "send by myself uuid:" + message.getUuid());
                        return;
                    }

                    if (mCIMListener != null) {
                        mCIMListener.onRecv(msgdataList);
                    } else {
                        MLog.warn(TAG, "no msg item handler for MsgProtocolProxy");
                    }
                }
            }
        }

        @Override
        public void onRevokeMessage(@NonNull Message message) {
            MLog.debug(TAG, "onRevokeMessage = " + message);
            if (mCIMListener != null) {
                mCIMListener.onRevokeMessage(message);
            }
        }

        @Override
        public void onDeleteMessage(@NonNull Message message) {
            // Deletions are only logged and never forwarded to the listener.
            MLog.debug(TAG, "onRevokeMessage = " + message);
        }

        /**
         * Decodes the notification bytes as JSON into a CIMMsgItem. Unlike ordinary content, own
         * messages are dropped with no gift exception. The try block also wraps the listener call,
         * so a throw from onRecv is caught and logged as a parse warning.
         */
        private void handleNotificationMessage(Message message) {
            FeatureLog.i("FTMessage", "recv notification msg");
            List<MsgData> msgdataList = new ArrayList<>();

            try {
                CIMMsgItem kxdChatContent;
                kxdChatContent = new CIMMsgItem(JsonParser.obtainJSONObject(new String(((com.hummer.im.model.chat.contents.Notification) message.getContent()).getNotification())));
                if (kxdChatContent == null) {
                    MLog.warn(TAG, "parse notify content to msgitem null:" + message.getContent());
                    return;
                }

                boolean isFromMe = AccountUtil.getUid() == message.getSender().getId();
                if (isFromMe) {
                    MLog.warn(TAG, "send by myself uuid:" + message.getUuid());
                    return;
                }

                PushContent kxdPushContent = message.getPushContent();
                MsgData msgData = createMsgData(message.getSender().getId(), AccountUtil.getUid(),
                        message.getTimestamp(), message.getUuid().hashCode(), kxdChatContent,
                        kxdPushContent, message.getUuid());
                msgdataList.add(msgData);
                if (mCIMListener != null) {
                    mCIMListener.onRecv(msgdataList);
                } else {
                    MLog.warn(TAG, "no msg item handler for MsgProtocolProxy");
                }
            } catch (Throwable e) {
                MLog.warn(TAG, "parse notify content to msgitem null:" + message.getContent());
            }
        }
    }

    /**
     * Posts SEND_IM_MSG_SUCCESS on the global NotificationCenter with the receiver uid in extObj.
     */
    private void notifySendMsgSuccess(long uid) {
        Notification notification = Notification.obtain(NotificationIdDef.SEND_IM_MSG_SUCCESS);
        notification.extObj = uid;
        NotificationCenter.getGlobalInstance().notify(notification);
    }
}
