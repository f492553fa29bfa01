// Stand-in for the analytics SDK's free-form report content (key/value pairs).
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public void put(String key, long value) {
        mValues.put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
