// Stand-in for the app's sign-in state: a plain account read from settings.
package com.yy.appbase.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

import java.util.Locale;

/**
 * The signed-in account comes from system properties (handy under Robolectric):
 * account.uid (default 10001), account.loginType, account.guest, account.country,
 * account.registerTime (ms), account.zalo, account.hideFacebook.
 */
public final class AccountUtil {
    public static final long DEFAULT_UID = 10001;
    /** Login types as the sign-in module numbers them. */
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_GUEST = 7;

    private AccountUtil() {
    }

    public static long getUid() {
        return Long.getLong("account.uid", DEFAULT_UID);
    }

    public static int getsLoginType() {
        return isLoginByGuest() ? LOGIN_TYPE_GUEST : Integer.getInteger("account.loginType", LOGIN_TYPE_PHONE);
    }

    public static boolean isLoginByGuest() {
        return Boolean.getBoolean("account.guest");
    }

    /** Registration time in ms; 0 when unknown. */
    public static long getRegisterTime() {
        return Long.getLong("account.registerTime", 0L);
    }

    /** The country of the account (upper-case ISO code). */
    public static String realCountry() {
        return System.getProperty("account.country", Locale.getDefault().getCountry()).toUpperCase(Locale.US);
    }

    /** Zalo binding is offered only where Zalo is used (Vietnam) or when switched on. */
    public static boolean isShowZaloBind() {
        return Boolean.getBoolean("account.zalo") || "VN".equals(realCountry());
    }

    public static boolean hideFacebookBind() {
        return Boolean.getBoolean("account.hideFacebook");
    }

    /** The settings of the signed-in account. */
    public static SharedPreferences getAccountSetting() {
        return RuntimeContext.sApplicationContext.getSharedPreferences("account_" + getUid(), Context.MODE_PRIVATE);
    }
}
