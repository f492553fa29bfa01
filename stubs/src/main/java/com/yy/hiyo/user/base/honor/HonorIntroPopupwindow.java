// Stand-in for the popup that explains a user's honor badge.
package com.yy.hiyo.user.base.honor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small popup under the badge with the honor's name and description. */
public class HonorIntroPopupwindow extends PopupWindow {

    private final TextView mText;

    public HonorIntroPopupwindow(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setPadding(24, 16, 24, 16);
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showHonorPopup(View anchor, String name, String desc) {
        mText.setText(desc == null || desc.isEmpty() ? name : name + "\n" + desc);
        showAsDropDown(anchor);
    }
}
