/*
 * Receives live channel messages from HMR and hands them to the IMsgReceiver set in init. init
 * must run first: it stores the receiver, adds the two private MQ sources, registers the
 * GroupCimMsg codecs and adds the chat listener. Only afterReceivingMessage acts; every other
 * listener callback is empty. It filters each message, converts it on this object's queue executor
 * with CIMMsgRequest.transformPushContent and the receiver's transformMsgItem, then delivers it on
 * the main thread tagged with channelName.
 */
package com.yy.im.cim;

import androidx.annotation.NonNull;

import biz.IMMsgItem;

import com.hummer.im.HMR;
import com.hummer.im._internals.mq.Source;
import com.hummer.im.model.chat.Message;
import com.hummer.im.model.chat.PushContent;
import com.hummer.im.service.ChatService;
import com.hummer.im.service.MQService;
import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.IQueueTaskExecutor;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.hiyo.channel.base.ChannelDefine;
import com.yy.hiyo.channel.base.bean.ChannelPushContent;
import com.yy.hiyo.channel.base.callback.IMsgReceiver;
import com.yy.hiyo.channel.base.service.IMsgSource;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

public class CIMMsgSource extends DefaultController implements IMsgSource {
    private static final String TAG = "CIMMsgSource";
    private IMsgReceiver mMsgReceiver;
    /**
     * One executor instance is shared by every incoming message, so all conversions run through it
     * instead of on the thread that delivers the callback.
     */
    private IQueueTaskExecutor taskExecutor = YYTaskExecutor.createAQueueExcuter();

    public CIMMsgSource(Environment env) {
        super(env);
    }

    private ChatService.MessageListener mDataListener = new ChatService.MessageListener() {
        @Override
        public void beforeSendingMessage(@NonNull Message message) {

        }

        @Override
        public void afterSendingMessage(@NonNull Message message) {

        }

        @Override
        public void beforeReceivingMessage(@NonNull Message message) {

        }

        @Override
        public void afterReceivingMessage(@NonNull Message message) {
            IMMsgItem msg = null;
            // msg is assigned inside the condition. Anything that is not GroupCimMsg content with
            // an inner item, or that arrives before init has set the receiver, falls to the
            // logging branch and is dropped.
            if (mMsgReceiver != null && message.getContent() instanceof GroupCimMsg
                    && (msg = ((GroupCimMsg) message.getContent()).getMsg()) != null) {
                // The effectively final copy lets the Runnable below capture the item.
                IMMsgItem fMsg = msg;
                PushContent pushContent = message.getPushContent();
                // Messages without a uuid, or with no sections, are dropped silently before any
                // conversion work is queued.
                if (msg == null || StringUtils.isEmpty(message.getUuid()) || msg.sections == null || msg.sections.size() <= 0) {
                    return;
                }

                // This applies the same unsupported-message test as the history path, so live and
                // fetched lists filter alike.
                if (mMsgReceiver.isUnSupportBelow_3_3(msg)) {
                    MLog.info(TAG, "3.3 之后的版本，公屏不需要显示不兼容玩法消息");
                    return;
                }

                taskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ChannelPushContent content = CIMMsgRequest.transformPushContent(pushContent);

                        // Conversion and push content mapping run on the queue executor. Only the
                        // receiver callback and the logging run on the main thread.
                        BaseImMsg item = mMsgReceiver.transformMsgItem(message.getUuid(), fMsg, content);
                        if (item != null) {
                            item.setGroupPushContent(content);
                        }
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (item != null) {
                                    if (!ChannelDefine.sUnEnableLog) {
                                        MLog.info(TAG, "onReceiveChatMessage: %s", item.toString());
                                    }

                                    // Every delivered item is tagged with this source's name,
                                    // "cim_source".
                                    mMsgReceiver.onReceiveMsg(channelName(), item);
                                } else if (!ChannelDefine.sUnEnableLog) {
                                    MLog.info(TAG, "onReceiveChatMessage unknown Msg: %s", message.toString());
                                }
                            }
                        });
                    }
                }, 0L);

            } else {
                if (!ChannelDefine.sUnEnableLog) {
                    MLog.info(TAG, "onReceiveChatMessage unknown Msg: %s", message.toString());
                }
            }
        }

        @Override
        public void onRevokeMessage(@NonNull Message message) {

        }

        @Override
        public void onDeleteMessage(@NonNull Message message) {

        }
    };

    @Override
    public void init(IMsgReceiver msgReceiver) {
        // The receiver must be stored before the listener is added, because afterReceivingMessage
        // ignores every message while it is null.
        mMsgReceiver = msgReceiver;

        Source sources[] = {
                new Source(new Source.Private("hago_channel")),
                new Source(new Source.Private("hago_channel_sig")),
        };
        for (Source source : sources) {
            HMR.getService(MQService.class).addSource(source);
        }

        GroupCimMsg.registerCodecs();
        HMR.getService(ChatService.class).addMessageListener(null, mDataListener);
        if (!ChannelDefine.sUnEnableLog) {
            MLog.info(TAG, "init!");
        }
    }

    @Override
    public String channelName() {
        return "cim_source";
    }
}
