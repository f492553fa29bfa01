// Stand-in for the app framework's JSON helpers: gson for objects, org.json for loose objects.
package com.yy.base.utils.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /** Null for null or empty text; bad JSON throws gson's JsonSyntaxException. */
    public static <T> T parseJsonObject(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> parseJsonList(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static JSONObject obtainJSONObject() {
        return new JSONObject();
    }

    public static JSONObject obtainJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
