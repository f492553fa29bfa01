// Stand-in for the sign-in module's guest-account gate.
package com.yy.hiyo.login.base.utils;

import android.util.Log;

import com.yy.appbase.account.AccountUtil;

/** Guests (guest sign-in or no uid) must sign in before some actions. */
public final class GuestLoginUtils {

    private GuestLoginUtils() {
    }

    /**
     * Returns true (and the action should stop) when the user is a guest. There is no sign-in
     * page in this host, so nothing is shown; the refusal is logged.
     */
    public static boolean checkAndShowGuide(int source) {
        if (!AccountUtil.isLoginByGuest() && AccountUtil.getUid() > 0) {
            return false;
        }
        Log.i("GuestLoginUtils", "guest blocked, source " + source);
        return true;
    }
}
