// Stand-in for the app framework's version reader.
package com.yy.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtil {

    private VersionUtil() {
    }

    /** The app's version name without a "-SNAPSHOT" suffix; "" when unknown. */
    public static String getVersionWithoutSnpashot(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name == null) {
                return "";
            }
            int i = name.indexOf("-SNAPSHOT");
            return i >= 0 ? name.substring(0, i) : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
