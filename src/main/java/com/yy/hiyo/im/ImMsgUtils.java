package com.yy.hiyo.im;

import android.util.Pair;

import com.yy.base.logger.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of a private message: an object whose "content" object holds the inner type's data.
 */
public class ImMsgUtils {
    private static final String TAG = "ImMsgUtils";
    public static final String KEY_CONTENT = "content";

    /**
     * The message object and its content object; text that is not JSON gives two empty objects,
     * a message without content gives an empty second one.
     */
    public static Pair<JSONObject, JSONObject> parseMsgJson(String msg) {
        JSONObject msgJson;
        try {
            // A null message is treated like empty JSON, not as an error.
            msgJson = msg == null ? new JSONObject() : new JSONObject(msg);
        } catch (JSONException e) {
            MLog.error(TAG, "parseMsgJson: " + e.getMessage());
            msgJson = new JSONObject();
        }
        // optJSONObject gives null when content is missing or is not an object; either way callers
        // get an empty object, never null.
        JSONObject inner = msgJson.optJSONObject(KEY_CONTENT);
        return new Pair<>(msgJson, inner == null ? new JSONObject() : inner);
    }
}
