// Stand-in for the app framework's runtime environment: the application context and run flags.
package com.yy.base.env;

import android.content.Context;
import android.content.SharedPreferences;

public final class RuntimeContext {

    /** Set by the host when it starts. */
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    /** Whether the app is in front; kept by the host. */
    public static boolean sIsForeground;

    private static final String PREFS = "base_runtime";
    private static final String KEY_STARTED = "started_before";
    private static Boolean sStartAtFirstInstalled;

    private RuntimeContext() {
    }

    /** This is the full app, not the party SDK build. */
    public static boolean isHagoPartySdk() {
        return false;
    }

    /** Rooms here are the channel kind, not the old room kind. */
    public static boolean useOldRoom() {
        return false;
    }

    /** True for the whole run when this is the first start after install. */
    public static synchronized boolean isStartAtFirstInstalled() {
        if (sStartAtFirstInstalled == null) {
            if (sApplicationContext == null) {
                return false;
            }
            SharedPreferences sp = sApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            sStartAtFirstInstalled = !sp.getBoolean(KEY_STARTED, false);
            sp.edit().putBoolean(KEY_STARTED, true).apply();
        }
        return sStartAtFirstInstalled;
    }
}
