/*
 * Connects an IM SDK (HMR) to the app's own proto transport through one enum singleton. init
 * builds a Channel whose RPCs and group subscriptions go out over ProtoManager, registers it,
 * starts HMR and the message codecs. open then clears the user's server-side groups, opens HMR
 * with a language and push-tag group set, and registers two push listeners that pass pushed bytes
 * to the handler set the SDK filled through the channel. init must succeed before open or reset do
 * anything. requestSwitch reads a server flag that decides whether HMR stays open, is reopened or
 * is closed.
 */
package com.yy.im.cim;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hummer.im.HMR;
import com.hummer.im._internals.IMRPC;
import com.hummer.im._internals.log.Log;
import com.hummer.im._internals.services.user.UserService;
import com.hummer.im._internals.shared.ServiceProvider;
import com.hummer.im.model.completion.CompletionUtils;
import com.hummer.im.model.completion.RichCompletion;
import com.hummer.im.model.id.User;
import com.hummer.im.service.Channel;
import com.hummer.im.service.MQService;
import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.VersionUtil;
import com.yy.hiyo.im.base.PushTagManager;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.ICIMProtoCallback;
import com.yy.hiyo.proto.callback.ICIMProtoNotify;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.im.protocol.MsgProtocolSwitch;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.ihago.base.srv.pubsubgroup.ClearGroupReq;
import net.ihago.base.srv.pubsubgroup.ClearGroupRes;
import net.ihago.base.srv.pubsubgroup.SubGroupReq;
import net.ihago.base.srv.pubsubgroup.SubGroupRes;
import net.ihago.base.srv.pubsubgroup.UnsubGroupReq;
import net.ihago.base.srv.pubsubgroup.UnsubGroupRes;
import net.ihago.im.api.imcheck.CheckUseCimRequest;
import net.ihago.im.api.imcheck.CheckUseCimResponse;

public enum  CIMModule {
    INSTANCE;

    private static final String TAG = "[Hago-CIM]";

    /**
     * Gates open, reset and the private open. It becomes true only after the channel is
     * registered, HMR is initialised and the codecs are registered. reset leaves it true, so a
     * later init rebuilds the channel but skips HMR.init.
     */
    private static boolean sInitSuccess = false;
    /**
     * Also serves as the "already built" marker: while it is non-null, init skips all setup and
     * only returns the stored result.
     */
    private static Channel sChannel = null;
    /**
     * Region passed to every HMR.open. It is set only by a successful first-time setup in init.
     */
    private String region;
    /**
     * Time of the most recent connected notification, or 0 if none. reportTemporary uses it to
     * drop reports for requests that started long before the link came up.
     */
    private long mConnectedTS = 0L;
    /**
     * Holds at most one listener. A later addStateListener replaces the earlier one.
     */
    private Channel.StateChangedListener mChanneStateListener;
    /**
     * Written on every init call, even when setup is skipped. It becomes the suffix of the
     * reported uri in requestSwitch.
     */
    private long mAppId = 0L;

    /**
     * CIM是否初始化完成,open之前必须确保init
     */
    public boolean init(Context context,long appid,String region_) {
        mAppId = appid;
        if (sChannel == null) {
            // Routes SDK log lines by level: 6 goes to error, 4 goes to info, and any other level
            // goes to debug only in debuggable builds.
            Log.setLogger((logLevel, logString) -> {
                if (6 == logLevel) {
                    MLog.error(TAG, logString);
                }
                else if (4 == logLevel) {
                    MLog.info(TAG, logString);
                }
                else {
                    if (RuntimeContext.sIsDebuggable)
                        MLog.debug(TAG, logString);
                }
            });

            try {
                sChannel = new Channel(){
                    @Override
                    public void run(RPC rpc) {
                        // RPC objects of any other type are dropped without an error callback, so
                        // their caller never hears back.
                        if (!(rpc instanceof IMRPC))
                            return;
                        IMRPC req = (IMRPC) rpc;
                        byte[] bytes;
                        try {
                            bytes = req.getRequestBytes();
                            // A request with no payload fails at once with 1002 and is never sent.
                            // A throw while reading the payload fails with 1000.
                            if (bytes == null) {
                                req.handleError(new com.hummer.im.Error(
                                        1002, "Can't acquire data from RPC object", req));
                                return;
                            }
                        } catch (Throwable e) {
                            MLog.debug(TAG, "ClientExceptions, Exception happened:%s", e);
                            req.handleError(new com.hummer.im.Error(1000,
                                    "Exception happened:", e));
                            return;
                        }
                        // Captures the signed-in user by reference. A response that arrives after
                        // the user object has changed is rejected instead of being delivered to
                        // the new session.
                        final User currentMe = HMR.getMe();
                        // An array so the anonymous callback can change the count. Timeouts and
                        // errors share the same counter.
                        final Integer[] retryCount = new Integer[]{0,0};
                        String uri = req.getHummerFunction();
                        // Tunnels the SDK's raw request bytes through the app's long connection.
                        // The SDK function name becomes the method path after "ProxyService/".
                        ProtoManager.getInstance().sendCIMRpc("cim.private.hago.proxy",
                                "ProxyService/"+uri, bytes, new ICIMProtoCallback<byte[]>() {
                            @Override
                            public void onResponse(@Nullable byte[] message) {
                                if (currentMe != HMR.getMe()) {
                                    MLog.error(TAG, "Overdue success response");
                                    req.handleError(new com.hummer.im.Error(1000,
                                            "Overdue rpc response bcz Me has been changed!", message));
                                    return;
                                }
                                MLog.info(TAG,"Success wss rpc:"+message);
                                if (message != null) {
                                    try {
                                        // Exceptions thrown while the SDK parses the response are
                                        // only logged. The request gets neither a success nor an
                                        // error afterwards.
                                        req.handleResponse(message);
                                    } catch (Throwable e) {
                                        Log.e(TAG, "handle rpc response error, e: " + e);
                                    }
                                } else {
                                    req.handleError(new com.hummer.im.Error(2001, "Empty wss rpc respone"));
                                }
                            }

                            @Override
                            public boolean retryWhenTimeout(boolean defaultRetry) {
                                MLog.error(TAG,"Timeout wss rpc,retryCount:"+retryCount[0]);
                                retryCount[0]++;
                                // Counter trace: the first failure raises it from 0 to 1 and
                                // retries; the second raises it to 2 and retries; the third
                                // reaches 3 and fails with 1005. So there are at most two retries,
                                // and only when the transport offers one.
                                if (defaultRetry && retryCount[0]<3)
                                    return true;
                                req.handleError(new com.hummer.im.Error(1005, "Wss rpc timeout"));
                                return false;
                            }

                            @Override
                            public boolean retryWhenError(boolean defaultRetry, String data, int error) {
                                MLog.error(TAG,"Fail wss rpc:"+data+",retryCount:"+retryCount[0]);
                                retryCount[0]++;
                                // Error codes 4000, 4004, 4002 and 100 fail at once with 1003
                                // whatever the retry count. The other codes follow the same
                                // two-retry limit as timeouts.
                                if (defaultRetry && error != 4000 && error != 4004 && error != 4002
                                        && error != 100 && retryCount[0]<3) {
                                    return true;
                                }
                                req.handleError(new com.hummer.im.Error(1003, "wss rpc error(" + error + "," + data + ")"));
                                return false;
                            }
                        });
                    }

                    @Override
                    public void addNotificationHandler(NotificationHandler observer) {
                        MLog.info(TAG, "addNotificationHandler");
                        // Handlers go into the module-wide set that both push listeners walk.
                        CIMModule.this.addHandler(observer);
                    }

                    @Override
                    public void removeNotificationHandler(NotificationHandler observer) {
                        CIMModule.this.removeHandler(observer);
                    }

                    @Override
                    public void subscribeDigitGroups(List<Pair<Long, Long>> pairs, RichCompletion completion) {}

                    @Override
                    public void unSubscribeDigitGroups(List<Pair<Long, Long>> pairs, RichCompletion completion) {}

                    @Override
                    public void addStateListener(StateChangedListener stateChangedListener) {
                        MLog.info(TAG, "addStateListener:" + stateChangedListener);
                        // Stored directly on the calling thread. notifyChannelConncected reads it
                        // when the link comes up.
                        mChanneStateListener = stateChangedListener;
                    }

                    @Override
                    public void removeStateListener(StateChangedListener stateChangedListener) {
                        MLog.info(TAG, "removeStateListener:" + stateChangedListener);
                        // Clearing is posted to the main thread, so it happens later. It also
                        // clears whatever listener is current at that time, not just the one
                        // passed in.
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mChanneStateListener = null;
                            }
                        });
                    }

                    @Override
                    public void subscribeGroupcasts(@NonNull Set<String> groupcasts, @Nullable HMR.Completion completion) {
                        // An empty or null set is only logged, and the completion is never called.
                        if (groupcasts != null && groupcasts.size()>0) {
                            MLog.info(TAG, "subscribeGroupcast");
                            // Each request gets a fresh value from uniqueSeq and the uid of the
                            // current account, not the uid that was passed to open.
                            SubGroupReq groupReq = new SubGroupReq.Builder()
                                    .seqid(uniqueSeq()).uid(AccountUtil.getUid()).groups(new ArrayList<>(groupcasts)).build();

                            final User currentMe = HMR.getMe();
                            final Integer[] retryCount = new Integer[]{0,0};
                            IProtoCallback<SubGroupRes> callback = new IProtoCallback<SubGroupRes>() {
                                @Override
                                public void onResponse(@NonNull SubGroupRes message, long code, String msg) {
                                    // Same stale-user guard as the RPC path. A late reply after an
                                    // account switch is reported as failure 1000 rather than
                                    // success.
                                    if (currentMe != HMR.getMe()) {
                                        MLog.error(TAG, "Overdue success response");
                                        if (completion != null)
                                            completion.onFailed(new com.hummer.im.Error(1000,
                                                "Overdue rpc response bcz Me has been changed!", message));
                                        return;
                                    }
                                    if (completion != null)
                                        completion.onSuccess();
                                }

                                @Override
                                public boolean retryWhenTimeout(boolean defaultRetry) {
                                    MLog.error(TAG,"Timeout subscribe group,retryCount:"+retryCount[0]);
                                    retryCount[0]++;
                                    // Same limit of two retries as the RPC path. After that the
                                    // completion fails with 1005.
                                    if (defaultRetry && retryCount[0]<3)
                                        return true;
                                    if (completion != null)
                                        completion.onFailed(new com.hummer.im.Error(1005, "subscribe rpc timeout"));
                                    return false;
                                }

                                @Override
                                public boolean retryWhenError(boolean defaultRetry, String data, int error) {
                                    MLog.error(TAG,"Fail unsubscribe group, reason:"+data+",retryCount:"+retryCount[0]);
                                    retryCount[0]++;
                                    // Same codes that are never retried as the RPC path. A final
                                    // failure reports 1003 with the raw code and data.
                                    if (defaultRetry && error != 4000 && error != 4004 && error != 4002
                                     && error != 100 && retryCount[0]<3) {
                                        return true;
                                    }
                                    if (completion != null)
                                        completion.onFailed(new com.hummer.im.Error(1003, "unsubscribe error(" + error + "," + data + ")"));
                                    return false;
                                }
                            };

                            ProtoManager.getInstance().sendRpc(groupReq,callback);
                        } else {
                            MLog.error(TAG,"subscribeGroupcast empty!");
                        }
                    }

                    @Override
                    public void unsubscribeGroupcasts(@NonNull Set<String> groupcasts, @Nullable HMR.Completion completion) {
                        // Mirrors subscribeGroupcasts with an unsubscribe request. Empty input is
                        // again only logged, and the completion is not called.
                        if (groupcasts != null && groupcasts.size()>0) {
                            MLog.info(TAG, "unsubscribeGroupcast");
                            UnsubGroupReq groupReq = new UnsubGroupReq.Builder()
                                    .seqid(uniqueSeq()).uid(AccountUtil.getUid()).groups(new ArrayList<>(groupcasts)).build();

                            final User currentMe = HMR.getMe();
                            final Integer[] retryCount = new Integer[]{0,0};
                            IProtoCallback<UnsubGroupRes> callback = new IProtoCallback<UnsubGroupRes>() {
                                @Override
                                public void onResponse(@NonNull UnsubGroupRes message, long code, String msg) {
                                    // Stale-user replies fail with 1000 here as well.
                                    if (currentMe != HMR.getMe()) {
                                        MLog.error(TAG, "Overdue success response");
                                        if (completion != null)
                                            completion.onFailed(new com.hummer.im.Error(1000,
                                                "Overdue rpc response bcz Me has been changed!", message));
                                        return;
                                    }
                                    if (completion != null)
                                        completion.onSuccess();
                                }

                                @Override
                                public boolean retryWhenTimeout(boolean defaultRetry) {
                                    MLog.error(TAG,"Timeout unsubscribe group,retryCount:"+retryCount[0]);
                                    retryCount[0]++;
                                    // Timeouts get up to two retries, then the completion fails
                                    // with 1005.
                                    if (defaultRetry && retryCount[0]<3)
                                        return true;
                                    if (completion != null)
                                        completion.onFailed(new com.hummer.im.Error(1005, "unsubscribe rpc timeout"));
                                    return false;
                                }

                                @Override
                                public boolean retryWhenError(boolean defaultRetry, String data, int error) {
                                    MLog.error(TAG,"Fail unsubscribe group, reason:"+data+",retryCount:"+retryCount[0]);
                                    retryCount[0]++;
                                    // Codes 4000, 4004, 4002 and 100 end the request at once with
                                    // 1003.
                                    if (defaultRetry && error != 4000 && error != 4004 && error != 4002
                                            && error != 100 && retryCount[0]<3) {
                                        return true;
                                    }
                                    if (completion != null)
                                        completion.onFailed(new com.hummer.im.Error(1003,
                                                "unsubscriberpc error(" + error + "," + data + ")"));
                                    return false;
                                }
                            };

                            ProtoManager.getInstance().sendRpc(groupReq,callback);
                        } else {
                            MLog.error(TAG,"unsubscribeGroupcast empty!");
                        }
                    }

                    // Bind-result and token handlers are ignored, and refreshToken has no effect
                    // in either form.
                    @Override
                    public void setChannelBindResultHandler(ChannelBindResultHandler channelBindResultHandler) {

                    }

                    @Override
                    public void addTokenInvalidHandler(TokenInvalidHandler tokenInvalidHandler) {
                    }

                    @Override
                    public void removeTokenInvalidHandler(TokenInvalidHandler tokenInvalidHandler) {

                    }

                    @Override
                    public void refreshToken(String token) {

                    }

                    @Override
                    public void refreshToken(String token, RichCompletion richCompletion) {

                    }

                    @Override
                    public long getLastSyncServerTs() {
                        // The server-time and instance getters all return 0.
                        return 0;
                    }

                    @Override
                    public long getAlignmentServerTs() {
                        return 0;
                    }

                    @Override
                    public long getInstanceId() {
                        return 0L;
                    }

                    @Override
                    public void initService() {

                    }

                    @Override
                    public void openService(@NonNull RichCompletion richCompletion) {
                        // Reports success at once, because the link itself is owned by
                        // ProtoManager rather than by this channel.
                        CompletionUtils.dispatchSuccess(richCompletion);
                    }

                    @Override
                    public void closeService() {

                    }

                    @Override
                    public Class[] staticDependencies() {
                        return null;
                    }

                    @Override
                    public Class[] inherentDynamicDependencies() {
                        // Declares UserService as the only dependency this channel has.
                        return new Class[]{UserService.class};
                    }

                    @Override
                    public Class[] plantingDynamicDependencies() {
                        return null;
                    }
                };
                // Registered under Channel.class. The closing log line reads the channel back
                // through HMR.getService.
                ServiceProvider.register(Channel.class,sChannel);

                // HMR.init runs only before the first success. After a reset, only the channel and
                // codec registration are redone.
                if (!sInitSuccess)
                    HMR.init(context, appid, null);

                // The region is stored and success is set only after codec registration returns. A
                // throw from any earlier step leaves both unset.
                CIMMsgItem.registerCodecs();
                region = region_;
                sInitSuccess = true;
            } catch (Throwable e) {
                // If the throw came after sChannel was assigned, later init calls skip setup and
                // keep returning false. reset will not clear it, because reset also needs
                // sInitSuccess to be true.
                sInitSuccess = false;
                MLog.error(TAG,"Init CIM error:"+e);
            }
        }
        MLog.info(TAG, "channel: %@",HMR.getService(Channel.class));
        return sInitSuccess;
    }

    /**
     * CIM长链连接回调
     */
    public void notifyChannelConncected() {
        // Recorded even when no listener is set, so reportTemporary can still compare against it.
        mConnectedTS = System.currentTimeMillis();
        if (mChanneStateListener != null) {
            MLog.info(TAG, "notify ws connected");
            mChanneStateListener.onChannelConnected();
        }
    }

    /**
     * Adapts one ProtoManager push uri to the SDK's handler interface. Uri 1 is delivered as the
     * private-message push and uri 2 as the group system push, both under the same service name.
     */
    private class CIMProtoNotifyImpl implements ICIMProtoNotify<byte[]> {
        private int uri;

        public CIMProtoNotifyImpl(int uri) {
            this.uri = uri;
        }

        @Override
        public int uri() {
            return uri;
        }

        @Override
        public void onNotify(@NonNull byte[] message) {
            MLog.info(TAG, "on new cim msg notify");
            // Locks the same set that addHandler and removeHandler lock, so registration cannot
            // change the set mid-loop. Handlers run while the lock is held.
            synchronized (handlers) {
                for (Channel.NotificationHandler it : handlers) {
                    // A listener built with any other uri walks the handlers but delivers nothing.
                    if (uri == 1)
                        it.onNotify("service_api_gateway", "cim.proto.PushService.IMPushMsg", message);
                    else if (uri == 2)
                        it.onNotify("service_api_gateway", "cim.proto.PushService.IMPushGroupSysMsg", message);
                }
            }
        }
    }

    /**
     * Both listeners are registered in open and unregistered in reset.
     */
    protected final CIMProtoNotifyImpl mNotifyListener = new CIMProtoNotifyImpl(1);
    protected final CIMProtoNotifyImpl mGroupNotifyListener = new CIMProtoNotifyImpl(2);

    /**
     * A HashSet, so adding the same handler twice keeps one entry. Every access is synchronized on
     * the set itself.
     */
    private final Set<Channel.NotificationHandler> handlers = new HashSet<Channel.NotificationHandler>();
    void addHandler(Channel.NotificationHandler observer) {
        synchronized (handlers) {
            handlers.add(observer);
        }
    }

    void removeHandler(Channel.NotificationHandler observer) {
        synchronized (handlers) {
            handlers.remove(observer);
        }
    }

    /**
     * Result callback for open and requestSwitch. onError carries -1 for local failures or the
     * SDK's own code.
     */
    public interface IOpenCallBack {
        void onsuccess();
        void onError(int errorCode, String errorDesc);
    }

    /**
     * Starts at class-load time, so the first value returned is never below that time.
     */
    private long mSeq = System.currentTimeMillis();
    /**
     * Returns a strictly increasing value per process, locked on the enum instance. Trace: with
     * mSeq at 1000, a call at clock 1000 gives 1001, another at 1000 gives 1002, and a call at
     * 1005 gives 1005.
     */
    public synchronized long uniqueSeq() {
        long uniqueSeq = System.currentTimeMillis();
        if (uniqueSeq > mSeq) {
            mSeq = uniqueSeq;
        } else {
            mSeq++;
        }
        return mSeq;
    }

    /**
     * Uid of the last open, or 0 when none has happened or after reset. open compares against it
     * to skip redundant reopening.
     */
    private long mMySelfUid = 0;
    /**
     * CIM打开
     */
    public void open(long uid,IOpenCallBack callBack) {
        if (!sInitSuccess) {
            MLog.info(TAG,"not init for cim");
            if (callBack != null)
                callBack.onError(-1, "cim not init!");
            return;
        }
        // A uid of zero or below fails with -1 and HMR is not touched.
        if (uid <= 0) {
            if (callBack != null)
                callBack.onError(-1, "no uid for cim!");
            MLog.info(TAG,"no uid for cim");
            return;
        }
        // Reopens when the uid changed or HMR is not in the Opened state. For example, calling
        // again with the same uid while Opened only reports success.
        if (mMySelfUid != uid || HMR.getState()!= HMR.State.Opened) {
            // Sent without waiting for its reply, so the clear and the new open can reach the
            // server in either order.
            clearSubscribe(uid);
            mMySelfUid = uid;
            MLog.info(TAG,"open for cim, uid:"+uid);
            // Opens with continuous fetching. The push listeners are registered right after the
            // open is started, not after it succeeds.
            open(uid, MQService.FetchStrategy.Continuously,callBack);
            ProtoManager.getInstance().registerCIMNotify(mNotifyListener);
            ProtoManager.getInstance().registerCIMNotify(mGroupNotifyListener);
        } else {
            if (callBack != null)
                callBack.onsuccess();
        }
    }

    private void clearSubscribe(long uid) {
        // Fire-and-forget request. Both failure callbacks only log and return false, so it is
        // never retried and its outcome reaches no caller.
        ClearGroupReq req = new ClearGroupReq.Builder().seqid(uniqueSeq()).uid(uid).build();
        ProtoManager.getInstance().sendRpc(req, new IProtoCallback<ClearGroupRes>() {
            @Override
            public void onResponse(@NonNull ClearGroupRes message, long code, String msg) {
                MLog.info(TAG, "clear group success, uid: " + uid);
            }

            @Override
            public boolean retryWhenTimeout(boolean defaultRetry) {
                MLog.error(TAG, "clear group req, retryWhenTimeout:%b, uid:%d", defaultRetry, uid);
                return false;
            }

            @Override
            public boolean retryWhenError(boolean defaultRetry, String data, int error) {
                MLog.error(TAG, "clear group req, retryWhenTimeout:%b, reason:%s, code:%d, uid:%d", defaultRetry, data, error, uid);
                return false;
            }
        });
    }

    /**
     * CIM重置
     */
    public void reset() {
        // Does nothing before a successful init, including not closing HMR.
        if (!sInitSuccess) {
            MLog.info(TAG,"not init for cim");
            return;
        }
        MLog.info(TAG,"reset cim");
        ProtoManager.getInstance().unregisterCIMNotify(mNotifyListener);
        ProtoManager.getInstance().unregisterCIMNotify(mGroupNotifyListener);
        // Resetting the uid to 0 forces the next open through the full reopen path.
        mMySelfUid = 0L;
        HMR.close(null);
        // Clearing the channel makes the next init build and register a new one.
        sChannel = null;
    }

    private void open(long uid, MQService.FetchStrategy syncMsg, IOpenCallBack callBack)
    {
        if (!sInitSuccess) {
            MLog.info(TAG,"not init for cim");
            if (callBack != null)
                callBack.onError(-1, "cim init fail!");
            return;
        }
        MLog.info(TAG,"start open cim:"+uid+",msg sync strategy:"+syncMsg);
        // The group set always holds the device language.
        Set<String> groups = new HashSet<>();
        groups.add(SystemUtils.getLang());
        // Push tags are loaded lazily the first time any open needs them.
        if (!PushTagManager.isInited()) {
            PushTagManager.initTag();
        }
        List<String> tags = PushTagManager.getTagList();
        if (tags == null || tags.isEmpty()) {
            MLog.error(TAG, "no push tags for uid:" + uid);
        } else {
            int size = tags.size();
            // Takes only the entries at odd indexes (1, 3, 5 and so on). Trace:
            // ["a","country_US","b","vip"] adds "country_us" and "vip" next to the language.
            for(int index = 1;index < size;index+=2) {
                String tag = tags.get(index);
                // The match on "country_" is case-sensitive, and only tags containing it are
                // lowercased.
                if (tag != null && tag.contains("country_"))
                    tag = tag.toLowerCase();
                groups.add(tag);
            }

        }
        HMR.Completion cb = new HMR.Completion() {
            @Override
            public void onSuccess() {
                MLog.info(TAG,"open success!");
                if (callBack != null)
                    callBack.onsuccess();
            }

            @Override
            public void onFailed(com.hummer.im.Error error) {
                // A null error is reported as -1 with an empty description.
                if (error != null) {
                    MLog.error(TAG,"open error code:%d, tips:%s!", error.code, error.desc);
                    if (callBack != null)
                        callBack.onError(error.code,error.desc);
                } else {
                    if (callBack != null)
                        callBack.onError(-1, "");
                    MLog.error(TAG,"open error code:%d, tips:%s!", -1, "");
                }
            }
        };
        // Uses the region captured by init. The callback runs once HMR reports the outcome.
        HMR.open(uid,region,groups,cb);
    }

    private void reportTemporary(long startTS,String uri,long rtt_ms,int code,String pushChannel,long logId) {
        // Reports only while the long connection is up and a connect time has been recorded.
        if (ProtoManager.getInstance().isWSConnected() && mConnectedTS != 0) {
            // A request that began more than 5 s before the latest connect is treated as having
            // waited for the network and is not reported. With a connect at 10000, a start at 4000
            // is skipped, while a start at 8000 is reported.
            if (startTS < mConnectedTS && mConnectedTS - startTS > 5000) {
                MLog.info(TAG, "may be no net work for cim");
            } else {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG,"report one uri:"+uri+",code:"+code);
                }
                // The result code is sent as a decimal string, formatted with Locale.US so digits
                // never vary with the device locale.
                HiidoStatis.reportReturnCode(50216,uri,rtt_ms,String.format(Locale.US, "%d",code));
            }
        }
    }

    /** Asks the server whether this user's private messages go over CIM; run once the session is open. */
    void requestSwitch(IOpenCallBack callBack) {
        // The current time doubles as the log id. It is sent with the request and logged for
        // correlation.
        long logid = System.currentTimeMillis();
        CheckUseCimRequest req = new CheckUseCimRequest.Builder()
                .self_uid(AccountUtil.getUid())
                .log_id(logid)
                .os_type("Android")
                .os_version(Build.VERSION.RELEASE)
                .model_name(Build.MODEL)
                .cim_sdk_version(HMR.getVersion())
                .hago_app_version(VersionUtil.getVersionWithoutSnpashot(RuntimeContext.sApplicationContext))
                .build();

        final User currentMe = HMR.getMe();
        // A snapshot taken before the request. The reply's flag is compared with it to detect a
        // change of routing.
        final boolean previousSwitch = MsgProtocolSwitch.INSTANCE.isSwitch();
        final Integer[] retryCount = new Integer[]{0,0};
        MLog.info(TAG, "CIM Check Switch logId=" + logid+",cimver="+req.cim_sdk_version+",appver="+req.hago_app_version);
        final long startTS = System.currentTimeMillis();
        final String funcName = "CheckUseCim";
        ProtoManager.getInstance().sendCIMRpc("net.ihago.im.srv.imcheck",
                "ImCheck.CheckUseCim", req.encode(), new ICIMProtoCallback<byte[]>() {
            @Override
            public void onResponse(@Nullable byte[] bytes) {
                // A reply that arrives after the user changed is dropped with no callback and no
                // report.
                if (currentMe != HMR.getMe()) {
                    MLog.error(TAG, "Overdue success response");
                    return;
                }
                if (bytes != null) {
                    try {
                        CheckUseCimResponse resp = CheckUseCimResponse.ADAPTER.decode(bytes);
                        MLog.info(TAG, "Success CIM Check Switch logId=" + resp.log_id);
                        // The switch is updated from the reply, and the success is reported with
                        // code 0 and the measured round-trip time.
                        MsgProtocolSwitch.INSTANCE.setIsSwitch(resp.is_use_cim);
                        long endTS = System.currentTimeMillis();
                        long rtt = endTS - startTS;
                        reportTemporary(startTS,funcName+"/"+mAppId,rtt,0,funcName,logid);
                        // Off to on: close HMR and reopen with SkipFetched, and the callback gets
                        // that open's result. On to off: close only, and the callback is not
                        // called. Unchanged: the callback gets -1.
                        if (!previousSwitch && MsgProtocolSwitch.INSTANCE.isSwitch()) {
                            HMR.close(null);
                            // Calls the private open directly, so this path runs neither the uid
                            // check, nor clearSubscribe, nor push listener registration.
                            open(AccountUtil.getUid(),MQService.FetchStrategy.SkipFetched,callBack);
                        } else if (previousSwitch && !MsgProtocolSwitch.INSTANCE.isSwitch()) {
                            HMR.close(null);
                        } else {
                            if (callBack != null)
                                callBack.onError(-1, "already open or switch is off");
                        }
                    } catch (Exception e) {
                        MLog.error(TAG, "Invalid CIM Check Switch Response:" + e.getMessage());
                        // A decode failure is reported as code 2000 with zero rtt, and the
                        // callback is not called.
                        reportTemporary(startTS,funcName+"/"+mAppId,0,2000,funcName,logid);
                    }
                } else {
                    MLog.error(TAG, "Invalid CIM Check Switch Response:" + bytes);
                    // An empty reply is reported as code 2001, again without a callback.
                    reportTemporary(startTS,funcName+"/"+mAppId,0,2001,funcName,logid);
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean defaultRetry) {
                MLog.error(TAG,"Timeout CIM Check Switch,retryCount:"+retryCount[0]);
                retryCount[0]++;
                // Timeouts allow up to two retries. After that the request is reported as 1005 and
                // the callback is never called.
                if (defaultRetry && retryCount[0]<3)
                    return true;
                reportTemporary(startTS,funcName+"/"+mAppId,0,1005,funcName,logid);
                return false;
            }

            @Override
            public boolean retryWhenError(boolean defaultRetry, String data, int error) {
                MLog.error(TAG,"Fail CIM Check Switch:"+data+",retryCount:"+retryCount[0]);
                retryCount[0]++;
                if (defaultRetry && error != 4000 && error != 4004 && error != 4002
                        && error != 100 && retryCount[0]<3) {
                    return true;
                }
                // Final errors are reported under the fixed uri "cproxy_error" with the
                // transport's raw error code. Codes 4000, 4004, 4002 and 100 reach this at once.
                reportTemporary(startTS,"cproxy_error",0,error,"cproxy_error",logid);
                return false;
            }
        });
    }
}
