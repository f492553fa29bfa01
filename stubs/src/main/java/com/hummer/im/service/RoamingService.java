// Stand-in for the IM SDK's roaming (message history) service: sessions' history on the server.
package com.hummer.im.service;

import com.hummer.im.Error;
import com.hummer.im.HMR;
import com.hummer.im.model.chat.Message;
import com.hummer.im.model.chat.roaming.RoamingFetchingParams;
import com.hummer.im.model.chat.roaming.RoamingFetchingResult;
import com.hummer.im.model.id.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session's history is fetched from and deleted on the server; every message sent or received
 * in this process is also kept here by uuid, for revoking.
 */
public class RoamingService {
    private final Map<String, Message> mStore = new HashMap<>();

    synchronized void store(Message message) {
        mStore.put(message.getUuid(), message);
    }

    synchronized Message find(String uuid) {
        return mStore.get(uuid);
    }

    /**
     * Fetches from the server (function FetchRoaming) up to params' limit messages of the session
     * older than its anchor; there is no cold tier.
     */
    public void fetchHistoryMessages(AppSession session, RoamingFetchingParams params, boolean fromCold,
            HMR.CompletionArg<RoamingFetchingResult> completion) {
        Message anchor = params.getAnchor();
        JSONObject request = new JSONObject(Map.of("session", session.getName(), "limit", params.getLimit(),
                "before", anchor == null ? 0 : anchor.getTimestamp()));
        ChatService.call("FetchRoaming", request, new HMR.CompletionArg<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                List<Message> page = new ArrayList<>();
                try {
                    JSONArray msgs = result.getJSONArray("messages");
                    for (int i = 0; i < msgs.length(); i++) {
                        page.add(ChatService.decode(msgs.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    onFailed(new Error(ChatService.ERROR_BAD_MESSAGE, "bad history: " + e));
                    return;
                }
                completion.onSuccess(new RoamingFetchingResult(page, result.optBoolean("has_more")));
            }

            @Override
            public void onFailed(Error error) {
                completion.onFailed(error);
            }
        });
    }

    /** Deletes the session's message with this uuid on the server (function DeleteRoaming). */
    public void deleteMessage(Message message, HMR.Completion completion) {
        JSONObject request = new JSONObject(Map.of("session", ((AppSession) message.getReceiver()).getName(),
                "uuid", message.getUuid()));
        ChatService.call("DeleteRoaming", request, new HMR.CompletionArg<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                HMR.getService(ChatService.class).notifyDeleted(message);
                if (completion != null) {
                    completion.onSuccess();
                }
            }

            @Override
            public void onFailed(Error error) {
                if (completion != null) {
                    completion.onFailed(error);
                }
            }
        });
    }
}
