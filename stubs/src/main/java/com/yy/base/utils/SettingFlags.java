// Stand-in for the app framework's app-wide settings, kept in SharedPreferences.
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

public final class SettingFlags {

    private static final String PREFS = "base_setting_flags";

    private SettingFlags() {
    }

    private static SharedPreferences sp() {
        return RuntimeContext.sApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean containKey(String key) {
        return sp().contains(key);
    }

    public static void removeKey(String key) {
        sp().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLongValue(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setLongValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
