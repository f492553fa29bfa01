// Stand-in for the IM SDK's message-queue service.
package com.hummer.im.service;

import com.hummer.im.Error;
import com.hummer.im.HMR;
import com.hummer.im._internals.log.Log;
import com.hummer.im._internals.mq.Source;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The private queues the user listens to (pushes naming another queue are dropped), and the
 * user's queue on the server, which is read once the session opens.
 */
public class MQService {
    private static final String TAG = "MQService";

    /** How the queues are read after open; in this stand-in both take the whole backlog. */
    public enum FetchStrategy {
        Continuously, SkipFetched
    }

    private final Set<Source> mSources = ConcurrentHashMap.newKeySet();

    public void addSource(Source source) {
        mSources.add(source);
    }

    boolean hasSource(String name) {
        for (Source source : mSources) {
            if (source.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Takes what the server queued for the user while away (function FetchMessages), as pushes. */
    public void fetchQueued() {
        ChatService.call("FetchMessages", new JSONObject(), new HMR.CompletionArg<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray msgs = result.optJSONArray("messages");
                for (int i = 0; msgs != null && i < msgs.length(); i++) {
                    try {
                        HMR.getService(ChatService.class).receive(msgs.getJSONObject(i));
                    } catch (Exception e) {
                        Log.e(TAG, "bad queued message: " + e);
                    }
                }
            }

            @Override
            public void onFailed(Error error) {
                Log.e(TAG, "fetching the queue failed: " + error);
            }
        });
    }
}
