// Stand-in for the app's HTTP client: every request is answered by the in-process StubServer.
package com.yy.appbase.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.account.AccountUtil;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.proto.server.StubServer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes a URL's path to the server's state and hands the JSON answer, parsed into
 * BaseResponseBean of the callback's data type, to the callback. Whatever the host, nothing
 * reaches the network.
 */
public final class HttpUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Gson GSON = new Gson();

    private HttpUtil() {
    }

    /** method is the HTTP method code of the caller; params may be null. */
    public static <T> void httpReq(String url, Map<String, String> params, int method, INetRespCallback<T> callback) {
        final int id = SEQ.incrementAndGet();
        final long uid = AccountUtil.getUid();
        MAIN.post(() -> {
            Object data = answer(pathOf(url), uid, params);
            if (callback == null) {
                return;
            }
            if (data == null) {
                callback.onError(null, new IOException("404 no route for " + url), id);
                return;
            }
            Map<String, Object> body = new HashMap<>();
            body.put("code", 0);
            body.put("message", "ok");
            body.put("data", data);
            String json = GSON.toJson(body);
            BaseResponseBean<T> bean = GSON.fromJson(json,
                    TypeToken.getParameterized(BaseResponseBean.class, dataType(callback)).getType());
            callback.onResponse(json, bean, id);
        });
    }

    /** The data of a path's answer, or null when the server has no such route. */
    private static Object answer(String path, long uid, Map<String, String> params) {
        StubServer s = StubServer.get();
        if ("/addrlist/friends".equals(path)) {
            // The contact friends were looked at: the server clears their red point.
            s.resetRedPoint(uid, StubServer.RED_PHONE);
            Map<String, Object> data = new HashMap<>();
            data.put("uids", s.getContactFriendUids(uid));
            return data;
        }
        if ("/friend/search_nick".equals(path) && params != null) {
            // Users whose nick holds the text, one page: {users: [{uid, nick, avatar, sex, ...}]}
            List<Map<String, Object>> users = new ArrayList<>();
            for (StubServer.User u : s.searchByNick(params.get("nick"), intParam(params, "offset"),
                    intParam(params, "limit"))) {
                Map<String, Object> m = new HashMap<>();
                m.put("uid", u.uid);
                m.put("vid", u.uid);
                m.put("nick", u.nick);
                m.put("avatar", u.avatar);
                m.put("sex", u.sex);
                m.put("birthday", u.birthday);
                m.put("city", u.country);
                users.add(m);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("users", users);
            return data;
        }
        if ("/im/report_out_of_line".equals(path) && params != null) {
            // The user reports a peer's message, found by its server seq; none found: no answer.
            StubServer.Msg reported = s.report(uid, StringUtils.parseLong(params.get("uid")), params.get("seq"));
            return reported == null ? null : Collections.singletonMap("seq", reported.serverSeq);
        }
        return null;
    }

    private static int intParam(Map<String, String> params, String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String pathOf(String url) {
        try {
            String path = new URI(url).getPath();
            return path == null ? url : path;
        } catch (Exception e) {
            return url;
        }
    }

    /** T of the callback's INetRespCallback<T>, or Object when it cannot be read. */
    private static Type dataType(INetRespCallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == INetRespCallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
        }
        return Object.class;
    }
}
