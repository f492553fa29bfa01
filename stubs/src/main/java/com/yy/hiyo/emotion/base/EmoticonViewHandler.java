// Stand-in for the emoticon panel's switcher between the panel and the soft keyboard.
package com.yy.hiyo.emotion.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/** Shows either the emoticon view or the soft keyboard for one edit text, never both. */
public class EmoticonViewHandler {

    /** The owner of the panel (the input bar). */
    public interface EmotionHandlerDelegate {
    }

    public interface EmoticonHandlerCallback {
        void onEmoticonPanelShow(View emoticonView);

        void onEmoticonPanelHide(View emoticonView);

        /** The panel is about to show. */
        void beforeEmoticonShow();

        /** The soft keyboard is about to show. */
        void beforeInputShow();
    }

    private final List<EmoticonHandlerCallback> mCallbacks = new ArrayList<>();
    private EditText mEditText;
    private View mEmoticonView;

    /** The delegate owns the panel; nothing is asked of it here. */
    public EmoticonViewHandler(EmotionHandlerDelegate delegate) {
    }

    public void addEmoticonHandlerCallback(EmoticonHandlerCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /** A touch on the edit text brings the keyboard back; the touch also goes to listener. */
    public void attachEditText(EditText editText, View.OnTouchListener listener) {
        mEditText = editText;
        editText.setOnTouchListener((v, event) -> {
            if (listener != null && listener.onTouch(v, event)) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && isEmoticonViewVisible()) {
                showSoftKeyboard();
            }
            return false;
        });
    }

    /** The panel's view; it starts hidden. */
    public void setEmoticonView(View view) {
        mEmoticonView = view;
        view.setVisibility(View.GONE);
    }

    public boolean isEmoticonViewVisible() {
        return mEmoticonView != null && mEmoticonView.getVisibility() == View.VISIBLE;
    }

    /** The emoji button: panel shown -> keyboard; otherwise -> panel. */
    public void onEmoticonBtnClicked() {
        if (isEmoticonViewVisible()) {
            showSoftKeyboard();
        } else {
            for (EmoticonHandlerCallback c : new ArrayList<>(mCallbacks)) {
                c.beforeEmoticonShow();
            }
            showEmoticonView();
        }
    }

    public void showEmoticonView() {
        if (mEmoticonView == null || isEmoticonViewVisible()) {
            return;
        }
        hideSoftKeyboard();
        mEmoticonView.setVisibility(View.VISIBLE);
        for (EmoticonHandlerCallback c : new ArrayList<>(mCallbacks)) {
            c.onEmoticonPanelShow(mEmoticonView);
        }
    }

    public void hideEmoticonView() {
        if (!isEmoticonViewVisible()) {
            return;
        }
        mEmoticonView.setVisibility(View.GONE);
        for (EmoticonHandlerCallback c : new ArrayList<>(mCallbacks)) {
            c.onEmoticonPanelHide(mEmoticonView);
        }
    }

    public void showSoftKeyboard() {
        hideEmoticonView();
        for (EmoticonHandlerCallback c : new ArrayList<>(mCallbacks)) {
            c.beforeInputShow();
        }
        if (mEditText != null) {
            mEditText.requestFocus();
            InputMethodManager imm = inputMethodManager();
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void hideSoftKeyboard() {
        if (mEditText != null) {
            InputMethodManager imm = inputMethodManager();
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
