// Stand-in for the app's soft-keyboard watcher.
package com.yy.appbase.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** Tells a listener when the soft keyboard covers part of a window (seen from its visible frame). */
public final class KeyboardHelper {
    /** Reports keyboard shown/hidden with the covered height. */
    public abstract static class OnKeyboardShowListener {
        private final Rect mFrame = new Rect();
        private View mWindow;
        private boolean mShowing;

        public OnKeyboardShowListener(View window) {
            mWindow = window;
        }

        public abstract void onShow(boolean isShowing, int keyboardHeight);

        void check(View window) {
            window.getWindowVisibleDisplayFrame(mFrame);
            int covered = window.getRootView().getHeight() - mFrame.bottom;
            boolean showing = covered > window.getRootView().getHeight() / 5;
            if (showing != mShowing) {
                mShowing = showing;
                onShow(showing, showing ? covered : 0);
            }
        }
    }

    private static final Map<OnKeyboardShowListener, ViewTreeObserver.OnGlobalLayoutListener> sWatchers = new WeakHashMap<>();

    private KeyboardHelper() {
    }

    public static void watchKeyboardStatus(View window, OnKeyboardShowListener listener) {
        if (window == null || listener == null) {
            return;
        }
        listener.mWindow = window;
        ViewTreeObserver.OnGlobalLayoutListener layout = () -> listener.check(window);
        sWatchers.put(listener, layout);
        window.getViewTreeObserver().addOnGlobalLayoutListener(layout);
    }

    public static void unwatchKeyboardStatus(View window, OnKeyboardShowListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layout = sWatchers.remove(listener);
        if (window != null && layout != null) {
            window.getViewTreeObserver().removeOnGlobalLayoutListener(layout);
        }
    }
}
