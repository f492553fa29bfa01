// Stand-in for the app framework's system service getters.
package com.yy.base.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

public final class SystemServiceUtils {

    private SystemServiceUtils() {
    }

    public static ClipboardManager getClipboardManager2(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
