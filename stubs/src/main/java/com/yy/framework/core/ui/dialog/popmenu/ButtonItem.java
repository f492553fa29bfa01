// Stand-in for the app framework's popup menu button: a text and a click action.
package com.yy.framework.core.ui.dialog.popmenu;

public class ButtonItem {
    public interface OnClickListener {
        void onClick();
    }

    private final String mText;
    private final OnClickListener mListener;

    public ButtonItem(String text, OnClickListener listener) {
        mText = text;
        mListener = listener;
    }

    public String getText() {
        return mText;
    }

    public void click() {
        if (mListener != null) {
            mListener.onClick();
        }
    }
}
