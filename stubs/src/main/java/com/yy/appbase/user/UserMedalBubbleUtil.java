// Stand-in for the app's medal bubble: shows the medal's description over it.
package com.yy.appbase.user;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class UserMedalBubbleUtil {
    private UserMedalBubbleUtil() {
    }

    /** A small bubble under the view with its content description; nothing when it has none. */
    public static void showBubble(View anchor) {
        CharSequence desc = anchor.getContentDescription();
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        TextView text = new TextView(anchor.getContext());
        text.setText(desc);
        PopupWindow popup = new PopupWindow(text, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED, true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
