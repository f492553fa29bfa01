// Stand-in for the app's title bar (back button, title, right button).
package com.yy.appbase.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;

public class SimpleTitleBar extends LinearLayout {
    private final ImageView mLeftBtn;
    private final TextView mLeftTitle;
    private final ImageView mRightBtn;
    private final TextView mRightText;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = ResolutionUtils.dip2Px(48);
        mLeftBtn = new ImageView(context);
        mLeftBtn.setVisibility(GONE);
        mLeftTitle = new TextView(context);
        mLeftTitle.setTextSize(18);
        mRightBtn = new ImageView(context);
        mRightBtn.setVisibility(GONE);
        mRightText = new TextView(context);
        mRightText.setVisibility(GONE);
        addView(mLeftBtn, new LayoutParams(size, size));
        addView(mLeftTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightBtn, new LayoutParams(size, size));
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftBtn(int iconRes, View.OnClickListener listener) {
        mLeftBtn.setImageResource(iconRes);
        mLeftBtn.setOnClickListener(listener);
        mLeftBtn.setVisibility(VISIBLE);
    }

    public void setLeftTitle(String title) {
        mLeftTitle.setText(title);
    }

    public void setRightBtn(int iconRes, View.OnClickListener listener) {
        mRightBtn.setImageResource(iconRes);
        mRightBtn.setOnClickListener(listener);
        mRightBtn.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
    }

    /** A text button in place of the right icon. */
    public void setRightBtn(String text, View.OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        mRightText.setVisibility(VISIBLE);
        mRightBtn.setVisibility(GONE);
    }
}
