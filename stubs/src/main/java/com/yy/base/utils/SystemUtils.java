// Stand-in for the app framework's system helpers: language, clipboard, build flags, AI accounts.
package com.yy.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.yy.base.env.RuntimeContext;

import java.util.Locale;

public final class SystemUtils {

    /** Uids from 1 up to this one (excluded) are the app's AI (robot) accounts. */
    public static final long AI_UID_LIMIT = 1000L;

    private static Context sContext;

    private SystemUtils() {
    }

    public static void initialize(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Context context() {
        return sContext != null ? sContext : RuntimeContext.sApplicationContext;
    }

    /** The app language code, e.g. "en". */
    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isAI(long uid) {
        return uid > 0 && uid < AI_UID_LIMIT;
    }

    /** Test builds show the environment setting. */
    public static boolean isShowEnvSetting() {
        return RuntimeContext.sIsDebuggable;
    }

    public static void setClipboardTextToSystem(String text) {
        ClipboardManager cm = SystemServiceUtils.getClipboardManager2(context());
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("", text));
        }
    }
}
