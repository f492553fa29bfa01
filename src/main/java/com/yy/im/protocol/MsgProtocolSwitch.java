/*
 * Holds the process-wide flag that MsgProtocolProxy reads: true selects the chat-service path and
 * false the older request protocol. The flag is saved per user in SharedPreferences.
 * loadSwitch(uid) opens that user's preferences and reads the saved value, and setIsSwitch saves
 * through them. A value set before any load therefore stays in memory only.
 */
package com.yy.im.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;

/**
 * @Description 消息协议开关
 */
public enum MsgProtocolSwitch {
    INSTANCE;

    private final static String TAG = "[Hago-CIM]";

    /**
     * Starts true in memory, but the stored default is false, so a user with nothing saved loads
     * false.
     */
    private boolean mIsSwitch = true;
    /**
     * Only setIsSwitch sets this flag, and nothing resets it; loading from storage leaves it
     * false.
     */
    private boolean hasFetch = false;

    public boolean isSwitch() {
        return mIsSwitch;
    }

    public void setIsSwitch(boolean isUserCim) {
        MLog.info(TAG,"set is switch to cim:" + (isUserCim ? "true" : "false"));
        mIsSwitch = isUserCim;
        hasFetch = true;
        CIMStorage.INSTANCE.storeSwitch(mIsSwitch);
    }

    public boolean loadSwitch(long uid) {
        mIsSwitch = CIMStorage.INSTANCE.load(uid);
        MLog.info(TAG,"load is switch to cim:" + (mIsSwitch ? "true" : "false") + " for uid:"+uid);
        return mIsSwitch;
    }

    public boolean hasFetch() {
        return hasFetch;
    }

    protected enum CIMStorage {
        INSTANCE;

        private final static String TAG = "[Hago-CIM]";
        private static final String KeyPersonalSwitch = "cim_switch";
        private static SharedPreferences sPrefStorage = null;

        public boolean load(long uid) {
            // Each uid gets its own preferences file, so uid 42 reads and writes "im_adapter_42".
            String prefKey = String.format("im_adapter_%d", uid);
            sPrefStorage = RuntimeContext.sApplicationContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
            return sPrefStorage.getBoolean(KeyPersonalSwitch, false);
        }

        public void storeSwitch(boolean isSwitch) {
            // Before any load there is no per-user file, so the value is logged as an error and
            // not written.
            if (sPrefStorage == null) {
                MLog.error(TAG, "Missing cim adapter user context");
                return;
            }

            SharedPreferences.Editor editor = sPrefStorage.edit();

            editor.putBoolean(KeyPersonalSwitch, isSwitch);

            // apply() saves asynchronously, so a read of the file right after this call may still
            // see the old value.
            editor.apply();
        }
    }
}
