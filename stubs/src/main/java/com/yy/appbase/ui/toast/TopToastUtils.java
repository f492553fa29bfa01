// Stand-in for the app's top toast: a plain Android toast.
package com.yy.appbase.ui.toast;

import android.widget.Toast;

import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;

public final class TopToastUtils {
    private TopToastUtils() {
    }

    /** duration: Toast.LENGTH_SHORT or LENGTH_LONG. */
    public static void showToast(String text, int duration) {
        onMain(() -> Toast.makeText(RuntimeContext.sApplicationContext, text, duration == Toast.LENGTH_LONG
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    /** A toast on a coloured background; may be called from any thread. */
    public static void showToast(String text, int duration, int bgColor, boolean withIcon) {
        onMain(() -> show(text, duration, bgColor));
    }

    public static void showErrorToast(String text, int duration) {
        showToast(text, duration, RuntimeContext.sApplicationContext.getResources()
                .getColor(R.color.error_toast_bg, null), true);
    }

    private static void show(String text, int duration, int bgColor) {
        Toast toast = Toast.makeText(RuntimeContext.sApplicationContext, text, duration == Toast.LENGTH_LONG
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (toast.getView() != null) {
            toast.getView().setBackgroundColor(bgColor);
        }
        toast.show();
    }

    private static void onMain(Runnable r) {
        if (YYTaskExecutor.isMainThread()) {
            r.run();
        } else {
            YYTaskExecutor.postToMainThread(r);
        }
    }
}
