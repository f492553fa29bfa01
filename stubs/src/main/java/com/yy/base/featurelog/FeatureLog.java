// Stand-in for the app framework's per-feature log: tags each line with the feature name.
package com.yy.base.featurelog;

import com.yy.base.logger.MLog;

public final class FeatureLog {

    private static final String TAG = "FeatureLog";

    private FeatureLog() {
    }

    public static void i(String feature, String format, Object... args) {
        MLog.info(TAG, "[" + feature + "] " + format, args);
    }

    public static void e(String feature, String format, Object... args) {
        MLog.error(TAG, "[" + feature + "] " + format, args);
    }
}
