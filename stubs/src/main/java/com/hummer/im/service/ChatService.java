// Stand-in for the IM SDK's chat service, working in process.
package com.hummer.im.service;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hummer.im.Error;
import com.hummer.im.HMR;
import com.hummer.im._internals.IMRPC;
import com.hummer.im._internals.log.Log;
import com.hummer.im.model.chat.Content;
import com.hummer.im.model.chat.Message;
import com.hummer.im.model.chat.PushContent;
import com.hummer.im.model.chat.states.Revoked;
import com.hummer.im.model.id.AppSession;
import com.hummer.im.model.id.Identity;
import com.hummer.im.model.id.User;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends, receives and revokes messages. A message sent through the server goes into the history
 * and comes back to the listeners as received (as the sender's other devices would see it); only
 * a message the history knows can be revoked. Server pushes arrive
 * through the Channel's notification handler as UTF-8 JSON:
 * {"uuid", "sender": uid, "receiver": uid or "session": {"name", "id", "region"}, "timestamp",
 * "source": private queue name (optional), "type": content codec type, "content": base64 bytes,
 * "push": {"title", "content", "payload": base64, "icon"} (optional), "revoke": true to revoke uuid}.
 * Listener calls and completions run on the main thread.
 */
public class ChatService implements Channel.NotificationHandler {
    static final int ERROR_NOT_OPENED = -2;
    static final int ERROR_BAD_MESSAGE = -3;
    static final int ERROR_NOT_FOUND = -4;
    private static final String TAG = "ChatService";
    private static Handler sMain;

    public interface MessageListener {
        void beforeSendingMessage(@NonNull Message message);

        void afterSendingMessage(@NonNull Message message);

        void beforeReceivingMessage(@NonNull Message message);

        void afterReceivingMessage(@NonNull Message message);

        void onRevokeMessage(@NonNull Message message);

        void onDeleteMessage(@NonNull Message message);
    }

    /** A listener and the user or session it listens to (null for all). */
    private static class Entry {
        final Identity mTarget;
        final MessageListener mListener;

        Entry(Identity target, MessageListener listener) {
            mTarget = target;
            mListener = listener;
        }

        boolean wants(Message message) {
            return mTarget == null || mTarget.equals(message.getReceiver()) || mTarget.equals(message.getSender());
        }
    }

    private final CopyOnWriteArrayList<Entry> mListeners = new CopyOnWriteArrayList<>();

    static synchronized void post(Runnable task) {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        sMain.post(task);
    }

    private static RoamingService roaming() {
        return HMR.getService(RoamingService.class);
    }

    public void addMessageListener(Identity target, MessageListener listener) {
        mListeners.add(new Entry(target, listener));
    }

    /** Runs a function of the server through the app's Channel: a JSON request, a JSON answer. */
    static void call(String function, JSONObject request, HMR.CompletionArg<JSONObject> completion) {
        Channel channel = HMR.getService(Channel.class);
        if (HMR.getState() != HMR.State.Opened || channel == null) {
            post(() -> completion.onFailed(new Error(ERROR_NOT_OPENED, "HMR is not opened")));
            return;
        }
        channel.run(new IMRPC() {
            @Override
            public String getHummerFunction() {
                return function;
            }

            @Override
            public byte[] getRequestBytes() {
                return request.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public void handleResponse(byte[] responseBytes) throws Exception {
                JSONObject response = new JSONObject(new String(responseBytes, StandardCharsets.UTF_8));
                post(() -> completion.onSuccess(response));
            }

            @Override
            public void handleError(Error error) {
                post(() -> completion.onFailed(error));
            }
        });
    }

    /**
     * Sends a private message to the server (function SendP2PMessage, UTF-8 JSON as a push but
     * without sender and timestamp); the server's answer {"uuid", "timestamp"} completes it, and
     * the sender's listeners then hear it sent and received.
     */
    public void send(Message message, HMR.Completion completion) {
        User me = HMR.getMe();
        if (me == null) {
            fail(completion, new Error(ERROR_NOT_OPENED, "HMR is not opened"));
            return;
        }
        Content.Codec codec = message.getContent() == null ? null : Content.codecOf(message.getContent());
        if (message.getReceiver() == null || codec == null) {
            fail(completion, new Error(ERROR_BAD_MESSAGE, "message has no receiver or known content"));
            return;
        }
        message.setSender(me);
        if (message.getUuid() == null) {
            message.setUuid(UUID.randomUUID().toString());
        }
        final JSONObject json;
        try {
            json = new JSONObject().put("uuid", message.getUuid())
                    .put("receiver", message.getReceiver().getId()).put("type", codec.type())
                    .put("content", Base64.getEncoder().encodeToString(codec.makePBBytes(message.getContent())));
            PushContent push = message.getPushContent();
            if (push != null) {
                json.put("push", new JSONObject().put("title", push.getTitle()).put("content", push.getContent())
                        .put("payload", Base64.getEncoder().encodeToString(push.getPayload()))
                        .put("icon", push.getIconUrl()));
            }
        } catch (Exception e) {
            fail(completion, new Error(ERROR_BAD_MESSAGE, "cannot encode message: " + e));
            return;
        }
        call("SendP2PMessage", json, new HMR.CompletionArg<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                message.setTimestamp(result.optLong("timestamp"));
                sent(message, completion);
            }

            @Override
            public void onFailed(Error error) {
                if (completion != null) {
                    completion.onFailed(error);
                }
            }
        });
    }

    private void sent(Message message, HMR.Completion completion) {
        for (Entry entry : mListeners) {
            if (entry.wants(message)) {
                entry.mListener.beforeSendingMessage(message);
            }
        }
        roaming().store(message);
        for (Entry entry : mListeners) {
            if (entry.wants(message)) {
                entry.mListener.afterSendingMessage(message);
            }
        }
        if (completion != null) {
            completion.onSuccess();
        }
        dispatchReceived(message);
    }

    /** Revokes a message; only its sender may, and only when the history knows it. */
    public void revoke(Message message, HMR.Completion completion) {
        User me = HMR.getMe();
        if (HMR.getState() != HMR.State.Opened || me == null) {
            fail(completion, new Error(ERROR_NOT_OPENED, "HMR is not opened"));
            return;
        }
        Message stored = roaming().find(message.getUuid());
        if (stored == null) {
            fail(completion, new Error(ERROR_NOT_FOUND, "no such message " + message.getUuid()));
            return;
        }
        if (!me.equals(stored.getSender())) {
            fail(completion, new Error(ERROR_BAD_MESSAGE, "only the sender can revoke a message"));
            return;
        }
        post(() -> {
            markRevoked(stored);
            if (completion != null) {
                completion.onSuccess();
            }
        });
    }

    private void markRevoked(Message message) {
        message.setState(new Revoked());
        for (Entry entry : mListeners) {
            if (entry.wants(message)) {
                entry.mListener.onRevokeMessage(message);
            }
        }
    }

    void notifyDeleted(Message message) {
        for (Entry entry : mListeners) {
            if (entry.wants(message)) {
                entry.mListener.onDeleteMessage(message);
            }
        }
    }

    private void dispatchReceived(Message message) {
        for (Entry entry : mListeners) {
            if (entry.wants(message)) {
                entry.mListener.beforeReceivingMessage(message);
            }
        }
        for (Entry entry : mListeners) {
            if (entry.wants(message)) {
                entry.mListener.afterReceivingMessage(message);
            }
        }
    }

    /** A server push from the Channel (see the class comment for the format). */
    @Override
    public void onNotify(String serviceName, String functionName, byte[] data) {
        try {
            receive(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e(TAG, "bad push " + functionName + ": " + e);
        }
    }

    /** A message from the server, pushed or fetched (see the class comment for the format). */
    void receive(JSONObject json) throws Exception {
        String source = json.optString("source", "");
        if (!source.isEmpty() && !HMR.getService(MQService.class).hasSource(source)) {
            Log.i(TAG, "push from unsubscribed queue " + source + " dropped");
            return;
        }
        String uuid = json.getString("uuid");
        if (json.optBoolean("revoke")) {
            post(() -> {
                Message stored = roaming().find(uuid);
                if (stored != null) {
                    markRevoked(stored);
                }
            });
            return;
        }
        Message message = decode(json);
        if (message == null) {
            Log.e(TAG, "message " + uuid + " has no known content type: " + json.optInt("type"));
            return;
        }
        post(() -> {
            roaming().store(message);
            dispatchReceived(message);
        });
    }

    static Message decode(JSONObject json) throws Exception {
        Content content = Content.makeContent(json.getInt("type"),
                Base64.getDecoder().decode(json.getString("content")));
        if (content == null) {
            return null;
        }
        Message message = new Message();
        message.setUuid(json.getString("uuid"));
        message.setSender(new User(json.getLong("sender")));
        message.setTimestamp(json.optLong("timestamp", System.currentTimeMillis()));
        message.setContent(content);
        JSONObject session = json.optJSONObject("session");
        if (session != null) {
            message.setReceiver(new AppSession(session.getString("name"), session.getLong("id"),
                    session.optString("region", "")));
        } else {
            message.setReceiver(json.has("receiver") ? new User(json.getLong("receiver")) : HMR.getMe());
        }
        JSONObject push = json.optJSONObject("push");
        if (push != null) {
            message.setPushContent(new PushContent(push.optString("title"), push.optString("content"),
                    Base64.getDecoder().decode(push.optString("payload")), push.optString("icon")));
        }
        return message;
    }

    private static void fail(HMR.Completion completion, Error error) {
        if (completion != null) {
            post(() -> completion.onFailed(error));
        }
    }
}
