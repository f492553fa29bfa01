// Stand-in for the app framework's device helper: keeps a view clear of a status bar drawn over the content.
package com.yy.framework.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class DeviceManager {
    /** Pads the view's top by the status bar height when the activity draws under the status bar. */
    public static void fullScreenOffsetView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int flags = activity.getWindow().getAttributes().flags;
        boolean underStatusBar = (flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)) != 0;
        if (!underStatusBar) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
