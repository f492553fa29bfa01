/*
 * Fetches a page of a channel's roaming history, and deletes single messages, through the HMR
 * RoamingService. Each channel session is keyed by the CRC32 of the channel id's bytes.
 * getHistoryMsgList waits with a one-shot state listener until HMR is Opened, then calls
 * getHistoryMsgListInner, which builds the AppSession and fetch params. A successful page is
 * filtered to GroupCimMsg content and converted by the caller's IGetMsgList on a worker thread,
 * then delivered on the main thread with the first returned message as the next anchor. An empty
 * page, or one holding a single invalid message, can trigger a further fetch from cold data.
 * transformPushContent is also used by CIMMsgSource for live messages.
 */
package com.yy.im.cim;

import com.hummer.im.HMR;
import com.hummer.im.model.chat.Message;
import com.hummer.im.model.chat.PushContent;
import com.hummer.im.model.chat.roaming.RoamingFetchingParams;
import com.hummer.im.model.chat.roaming.RoamingFetchingResult;
import com.hummer.im.model.chat.states.Revoked;
import com.hummer.im.model.id.AppSession;
import com.hummer.im.model.id.User;
import com.hummer.im.service.RoamingService;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.channel.base.bean.CInterregion;
import com.yy.hiyo.channel.base.bean.ChannelPushContent;
import com.yy.hiyo.channel.base.bean.MsgSection;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;
import com.yy.hiyo.im.IMsgDeleteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class CIMMsgRequest {
    private static final String TAG = "CIMMsgRequest";

    /**
     * Only an anchor wrapping a Message is used; any other anchor object, or null, makes the fetch
     * run with no anchor. The Message's timestamp is overwritten with the anchor's own timestamp,
     * so the fetch starts at the time the caller holds, not the time stored in the Message. The
     * caller's thread only does this setup; the fetch runs on the task executor.
     */
    public static void getHistoryMsgList(final String channelId, CInterregion region, IMsgService.MsgAnchor anchor, int pullNum, boolean roamingFromCold, final IMsgService.IGetMsgList callBack) {
        Message fAnchor = null;
        if (anchor != null && anchor.getAnchor() instanceof Message){
            fAnchor = (Message)anchor.getAnchor();
            if (fAnchor.getTimestamp() != anchor.getTimestamp()) {
                fAnchor.setTimestamp(anchor.getTimestamp());
            }
        }
        // The anonymous Runnable needs an effectively final copy, because fAnchor is reassigned
        // above.
        Message capturedAnchor = fAnchor;
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // deleteMsg derives the numeric session id the same way, from
                // channelId.getBytes(), so both paths address the same AppSession.
                CRC32 crc32 = new CRC32();
                crc32.update(channelId.getBytes());
                long channelIdInt = crc32.getValue();
                if (HMR.getState() == HMR.State.Opened) {
                    MLog.info(TAG, "HMR state opened");
                    getHistoryMsgListInner(channelId, region, channelIdInt, capturedAnchor, pullNum, roamingFromCold, callBack);
                } else {
                    MLog.info(TAG, "HMR state not opened, listener");
                    // Each request made while HMR is not opened keeps its own pending listener,
                    // so every waiting request gets its callback.
                    HMR.addStateListener(new HMR.StateListener() {
                        @Override
                        public void onUpdateHummerState(HMR.State fromState, HMR.State toState) {
                            if (toState == HMR.State.Opened) {
                                getHistoryMsgListInner(channelId, region, channelIdInt, capturedAnchor, pullNum, roamingFromCold, callBack);
                                // Removing the listener after the first Opened state makes it
                                // one-shot. Without this, every later reopen would repeat the
                                // fetch and call back again.
                                HMR.removeStateListener(this);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * This can call itself with roamingFromCold set from the result. In that case it keeps the
     * same callback, region and limit, and only the anchor may change.
     */
    private static void getHistoryMsgListInner(final String channelId, CInterregion region, final long channelIdInt, Message anchor, int pullNum, boolean roamingFromCold, final IMsgService.IGetMsgList callBack) {
        MLog.info(TAG, "getHistoryMsgList start HMR statu:%s, channelId:%s,channelIdInt:%s, state:%s, anmouse:%b, beforeTime:%d",
                HMR.getState() == HMR.State.Opened ? "true" : "false", channelId, String.valueOf(channelIdInt), HMR.getState(), HMR.getMe() != null ? HMR.getMe().isAnonymous() : "null", anchor != null ? anchor.getTimestamp() : 0L);

        HMR.CompletionArg<RoamingFetchingResult> requestCallBack = new HMR.CompletionArg<RoamingFetchingResult>() {
            @Override
            public void onSuccess(RoamingFetchingResult result) {
                List<Message> msgs = result != null ? result.getMessages() : null;
                int msgNum = msgs != null ? msgs.size() : 0;
                Message tmpAnchor = msgs != null && msgs.size() > 0 ? msgs.get(0) : null;
                MLog.info(TAG, "getHistoryMsgList success,channelId:%s,msgNum:%d, ts:%d!,  hasMore: %b, nextColdData: %b",
                        channelId, msgNum, tmpAnchor != null ? tmpAnchor.getTimestamp() : 0L, result != null && result.getHasMore(), result != null && result.getNextFromColdData());

                // With no messages, if the server reports no more data but points to cold data,
                // the same request is retried against cold data with the same anchor. Otherwise
                // the caller gets an empty list, and the request's own anchor is echoed back so
                // its paging position does not move.
                if (msgNum == 0) {
                    if (result != null && !result.getHasMore() && result.getNextFromColdData()) {
                        getHistoryMsgListInner(channelId, region, channelIdInt, anchor, pullNum, result.getNextFromColdData(), callBack);
                    } else {
                        if (callBack != null) {
                            IMsgService.MsgAnchor mAnchor = null;
                            if (anchor != null) {
                                mAnchor = new IMsgService.MsgAnchor(anchor.getTimestamp(), anchor.getUuid(), anchor);
                            }
                            callBack.onMsgs(channelId, result != null && result.getHasMore(), result != null && result.getNextFromColdData(), mAnchor, new ArrayList<>());
                        }
                    }
                    return;
                }

                // Converting each message calls back into the caller, so it is moved onto the task
                // executor. Only the final delivery goes to the main thread.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<BaseImMsg> cimMsg = new ArrayList<>(msgs.size());
                        GroupCimMsg item = null;
                        // A message is skipped when its content is not GroupCimMsg, when it
                        // carries no inner item, or when the caller rejects it as unsupported. A
                        // null callback skips every message. cimMsg can therefore be shorter than
                        // msgs, or empty.
                        for (Message msg : msgs) {
                            if (!(msg.getContent() instanceof GroupCimMsg)) {
                                continue;
                            }
                            item = (GroupCimMsg) msg.getContent();
                            if (item.getMsg() == null) {
                                continue;
                            }


                            if (callBack == null || callBack.isUnSupportBelow_3_3(item.getMsg())) {
                                continue;
                            }

                            ChannelPushContent content = transformPushContent(msg.getPushContent());

                            BaseImMsg baseImMsg = callBack.transformMsgItem(item.getMsg().msgid, item.getMsg(), content);
                            if (baseImMsg != null) {
                                baseImMsg.setGroupPushContent(content);
                                baseImMsg.setMsgState(1);
                                cimMsg.add(baseImMsg);

                                // A revoked message stays in the list. The only change is that its
                                // first section's type is set to 3609.
                                if (msg.getState() instanceof Revoked) {
                                    MsgSection section = baseImMsg.getSections().get(0);
                                    section.setType(3609);
                                }
                            }
                        }

                        if (RuntimeContext.sIsDebuggable) {
                            ArrayList<BaseImMsg> cimMsgLog = new ArrayList<>(cimMsg);
                            MLog.debug(TAG, "getHistoryMsgList list:%s", cimMsgLog.toString());
                        }

                        // The anchor passed on is the first raw message from the server, even when
                        // that message was filtered out. Paging therefore continues from where the
                        // server page started, not from the first converted message.
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    IMsgService.MsgAnchor mAnchor = null;
                                    if (tmpAnchor != null) {
                                        mAnchor = new IMsgService.MsgAnchor(tmpAnchor.getTimestamp(), tmpAnchor.getUuid(), tmpAnchor);
                                    }

                                    callBack.onMsgs(channelId, result.getHasMore(), result.getNextFromColdData(), mAnchor, cimMsg);
                                }

                                //如果只拉到一条无效消息，则继续从冷数据拉取
                                if (cimMsg.size() == 1 && result != null && !result.getHasMore() && result.getNextFromColdData() && !cimMsg.get(0).isValid()) {
                                    // This follow-up fetch runs after the single invalid message
                                    // has already been delivered, so the caller receives a second
                                    // onMsgs for the cold-data page, anchored at that message.
                                    getHistoryMsgListInner(channelId, region, channelIdInt, tmpAnchor, pullNum, result.getNextFromColdData(), callBack);
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailed(com.hummer.im.Error error) {
                // A null error is reported as code -1 with an empty description, so onError always
                // gets a code.
                if (error != null) {
                    MLog.error(TAG, "getHistoryMsgList error channelId:%s,code:%d,tips:%s!", channelId, error.code, error.desc);
                    if (callBack != null) {
                        callBack.onError(channelId, error.code, error.desc);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(channelId, -1, "");
                    }
                }
            }
        };

        // The region is lowercased, for example "US" becomes "us". A null region, or a region
        // whose field is null, gives "".
        AppSession appSession = null;
        if (region != null) {
            String regionLower = region.region != null ? region.region.toLowerCase() : "";
            appSession = new AppSession(channelId, channelIdInt, regionLower);
        } else {
            appSession = new AppSession(channelId, channelIdInt, "");
        }
        // pullNum caps the page size. The anchor may be null here, and the fetch then runs without
        // one.
        RoamingFetchingParams params = new RoamingFetchingParams().setLimit(pullNum);
        params.setAnchor(anchor);

        MLog.info(TAG, appSession.toString());
        HMR.getService(RoamingService.class).fetchHistoryMessages(appSession, params, roamingFromCold, requestCallBack);
    }

    /**
     * Builds a Message carrying only the uuid, the sender, the current time and the receiver
     * session. The success and failure callbacks echo back the channel id, region and message the
     * caller passed in.
     */
    public static void deleteMsg(String channelId, String region, BaseImMsg msg, IMsgDeleteCallback callback) {

        Message message = new Message();
        message.setUuid(msg.getMsgId());
        message.setTimestamp(System.currentTimeMillis());
        message.setSender(new User(msg.getFrom()));

        CRC32 crc32 = new CRC32();
        crc32.update(channelId.getBytes());

        message.setReceiver(new AppSession(channelId, crc32.getValue(), region));
        HMR.getService(RoamingService.class).deleteMessage(message, new HMR.Completion() {
            @Override
            public void onSuccess() {
                MLog.info(TAG, "deleteMessage onSuccess");

                if (callback != null) {
                    callback.onSuccess(channelId, region, msg);
                }
            }

            @Override
            public void onFailed(com.hummer.im.Error err) {
                MLog.debug(TAG, "deleteMessage onFailed code = " + (err != null ? err.code : -1) + ", reason = " + (err != null ? err.desc : ""));

                if (callback != null) {
                    // Error here is java.lang.Error, because the HMR error type is written fully
                    // qualified. Only the description survives in the wrapper; the error code is
                    // logged but not passed on.
                    callback.onError(channelId, region, msg, new Error(err != null ? err.desc : ""));
                }
            }
        });
    }

    /**
     * Returns null for null input, and both callers pass that null on as the message's push
     * content. The payload is kept as bytes and also as a String decoded with the platform default
     * charset.
     */
    public static ChannelPushContent transformPushContent(PushContent pContent) {
        if (pContent != null) {
            ChannelPushContent content = new ChannelPushContent();
            content.setTitle(pContent.getTitle());
            content.setPayload(pContent.getPayload());
            content.setContent(pContent.getContent());
            content.setAvatar(pContent.getIconUrl());
            content.setPayloadString(new String(pContent.getPayload()));
            return content;
        }

        return null;
    }

}
