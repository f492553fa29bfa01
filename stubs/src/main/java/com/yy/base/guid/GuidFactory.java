// Stand-in for the app framework's device id source: one random id kept in SharedPreferences.
package com.yy.base.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

import java.util.UUID;

public final class GuidFactory {

    private static final GuidFactory sInstance = new GuidFactory();
    private String mGuid;

    private GuidFactory() {
    }

    public static GuidFactory getInstance() {
        return sInstance;
    }

    public synchronized String getGuid() {
        if (mGuid == null) {
            Context ctx = RuntimeContext.sApplicationContext;
            SharedPreferences sp = ctx == null ? null : ctx.getSharedPreferences("base_guid", Context.MODE_PRIVATE);
            mGuid = sp == null ? null : sp.getString("guid", null);
            if (mGuid == null) {
                mGuid = UUID.randomUUID().toString().replace("-", "");
                if (sp != null) {
                    sp.edit().putString("guid", mGuid).apply();
                }
            }
        }
        return mGuid;
    }
}
