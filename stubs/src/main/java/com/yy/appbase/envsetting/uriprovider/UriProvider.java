// Stand-in for the app's server addresses; all are answered in process.
package com.yy.appbase.envsetting.uriprovider;

import android.net.Uri;

public final class UriProvider {
    /** The host the in-process stand-in server answers. */
    public static final String IKXD_HOST = "https://ikxd.local";

    private UriProvider() {
    }

    public static String getIkxdSvrHost() {
        return IKXD_HOST;
    }

    /** The rules-and-policies page for a place in the app. */
    public static String getRulesAndPolicies(String from) {
        return IKXD_HOST + "/rules?from=" + Uri.encode(from);
    }
}
