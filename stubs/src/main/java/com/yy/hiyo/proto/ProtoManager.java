// Stand-in for the app's server connection: requests and pushes go to the in-process StubServer.
package com.yy.hiyo.proto;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.wire.Message;
import com.yy.appbase.account.AccountUtil;
import com.yy.hiyo.proto.callback.ICIMProtoCallback;
import com.yy.hiyo.proto.callback.ICIMProtoNotify;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.hiyo.proto.server.ProtoHandler;
import com.yy.hiyo.proto.server.StubServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import common.Header;
import ikxd.apigateway.ApiGateway;
import ikxd.msg.IM;
import ikxd.msg.MsgItem;
import ikxd.msg.PullMsgRes;
import ikxd.msg.Uri;

/**
 * Sends requests to StubServer and answers callbacks on the main thread; the server's pushes for
 * the signed-in user reach the registered notify listeners. Nothing leaves the process.
 */
public final class ProtoManager {

    private static final String TAG = "ProtoManager";
    /** Sends of one request at most (the first and two retries). */
    private static final int MAX_TRIES = 3;
    private static final ProtoManager INSTANCE = new ProtoManager();

    /** Paging state of a list request. */
    public static class Page {
        public long total;
        public long limit;
        public long offset;
        public long snap;
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final AtomicLong mSeq = new AtomicLong();
    private final List<IProtoNotify<?>> mNotifies = new CopyOnWriteArrayList<>();
    private final List<ICIMProtoNotify<byte[]>> mCimNotifies = new CopyOnWriteArrayList<>();
    private volatile long mLoginUid;

    public static ProtoManager getInstance() {
        return INSTANCE;
    }

    private ProtoManager() {
        StubServer.get().addListener(new StubServer.Listener() {
            @Override
            public void onNewMsg(long uid, StubServer.Msg msg) {
                if (uid == currentUid()) {
                    pushMsg(uid, ProtoHandler.toMsgItem(msg));
                }
            }

            @Override
            public void onRedPoint(long uid, long[] counts) {
                if (uid == currentUid()) {
                    postNotify("net.ihago.base.srv.addrlist", ProtoHandler.redPointNotify(counts));
                }
            }

            @Override
            public void onChannelMsg(long uid, StubServer.ChannelMsg msg) {
                if (uid == currentUid()) {
                    pushCim(ProtoHandler.channelPush(msg));
                }
            }

            @Override
            public void onTeamAnswer(long uid) {
                if (uid == currentUid()) {
                    for (JSONObject answer : StubServer.get().takeTeamAnswers(uid)) {
                        postNotify("game_team", answer);
                    }
                }
            }
        });
    }

    public static boolean isSuccessCode(long code) {
        return code == ProtoHandler.CODE_OK;
    }

    /** The in-process link is always up. */
    public boolean isWSConnected() {
        return true;
    }

    /** A request header for the service sname with a new seq id. */
    public Header getHeader(String sname) {
        return new Header.Builder().sname(sname == null ? "" : sname)
                .seqid(String.valueOf(mSeq.incrementAndGet()))
                .lang(Locale.getDefault().getLanguage()).build();
    }

    /** Readable text of a result code. */
    public String getResponseError(int code) {
        switch (code) {
            case ProtoHandler.CODE_OK:
                return "success";
            case ProtoHandler.CODE_REJECTED:
                return "rejected";
            case ProtoHandler.CODE_NOT_FOUND:
                return "not found";
            case ProtoHandler.CODE_UNSUPPORTED:
                return "unsupported request";
            default:
                return "error " + code;
        }
    }

    /** Old-style request whose answer is the same envelope type, with the code in its header. */
    public <T extends Message> void send(T req, IProtoCallback<T> callback) {
        request(req, callback, 1);
    }

    public <T> void sendRpc(Message req, IProtoCallback<T> callback) {
        request(req, callback, 1);
    }

    /** The HTTP route of a request: answered by the same server. */
    public <T> void sendHttp(Message req, IProtoCallback<T> callback) {
        request(req, callback, 1);
    }

    public void sendCIMRpc(String service, String func, byte[] body, ICIMProtoCallback<byte[]> callback) {
        final long uid = currentUid();
        mMain.post(() -> {
            try {
                byte[] res = ProtoHandler.handleCim(uid, service, func, body);
                if (callback != null) {
                    callback.onResponse(res);
                }
            } catch (ProtoHandler.ServerError e) {
                Log.w(TAG, "cim rpc " + func + " failed: " + e.getMessage());
                if (callback != null && callback.retryWhenError(true, e.getMessage(), e.code)) {
                    sendCIMRpc(service, func, body, callback);
                }
            }
        });
    }

    /**
     * A new start of the host drops the notify listeners of the previous one; the CIM listeners
     * belong to the one CIM module of the process and stay.
     */
    public void reset() {
        mNotifies.clear();
    }

    public void registerNotify(IProtoNotify<?> notify) {
        if (notify != null && !mNotifies.contains(notify)) {
            mNotifies.add(notify);
        }
    }

    public void registerCIMNotify(ICIMProtoNotify<byte[]> notify) {
        if (notify != null && !mCimNotifies.contains(notify)) {
            mCimNotifies.add(notify);
        }
    }

    public void unregisterCIMNotify(ICIMProtoNotify<byte[]> notify) {
        mCimNotifies.remove(notify);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(Message req, IProtoCallback<T> callback, int attempt) {
        final long uid = currentUid();
        mMain.post(() -> {
            Message res;
            try {
                res = ProtoHandler.handle(uid, req);
            } catch (ProtoHandler.ServerError e) {
                Log.w(TAG, req.getClass().getSimpleName() + " failed: " + e.getMessage());
                boolean canRetry = attempt < MAX_TRIES;
                if (callback != null && callback.retryWhenError(canRetry, e.getMessage(), e.code) && canRetry) {
                    request(req, callback, attempt + 1);
                }
                return;
            }
            if (callback == null) {
                return;
            }
            long code = ProtoHandler.CODE_OK;
            String tips = "";
            Header header = res instanceof IM ? ((IM) res).header
                    : res instanceof ApiGateway ? ((ApiGateway) res).header : null;
            if (header != null) {
                code = header.code;
                tips = header.tips;
            }
            callback.onResponse((T) res, code, tips);
        });
    }

    /** The signed-in user; the server learns of a new one on its first request. */
    private long currentUid() {
        long uid = AccountUtil.getUid();
        if (uid != mLoginUid) {
            mLoginUid = uid;
            StubServer.get().login(uid);
        }
        return uid;
    }

    /**
     * A new private message: when the server has told the user to use CIM and the CIM link is open, CIM
     * listeners of uri 1 get the IM SDK's push and the message leaves the server's inbox
     * (delivered); else "ikxd_msg_d" listeners get an IM and the message waits for its ack.
     */
    private void pushMsg(long uid, MsgItem item) {
        boolean cim = false;
        for (ICIMProtoNotify<byte[]> n : mCimNotifies) {
            cim |= n.uri() == 1;
        }
        if (StubServer.get().isCimUser(uid) && cim) {
            StubServer.get().ackMsgs(uid, Collections.singletonList(item.seq));
            pushCim(ProtoHandler.cimPush(item, uid));
            return;
        }
        IM im = new IM.Builder().header(getHeader("ikxd_msg_d")).uri(Uri.kUriPullMsgRes)
                .pull_msg_res(new PullMsgRes.Builder().msgs(Collections.singletonList(item)).build())
                .build();
        postNotify("ikxd_msg_d", im);
    }

    /** A push (JSON, see ChatService) to the CIM listeners of uri 1 (the IM SDK's single-chat pushes). */
    private void pushCim(JSONObject json) {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        mMain.post(() -> {
            for (ICIMProtoNotify<byte[]> n : mCimNotifies) {
                if (n.uri() == 1) {
                    n.onNotify(bytes);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void postNotify(String service, Object msg) {
        mMain.post(() -> {
            for (IProtoNotify<?> n : mNotifies) {
                if (service.equals(n.serviceName())) {
                    ((IProtoNotify<Object>) n).onNotify(msg);
                }
            }
        });
    }
}
