// Stand-in for the app framework's window manager: the host activity's stack of windows plus an ext layer on top.
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WindowStack {
    private final FrameLayout mRoot;
    private final FrameLayout mWindowLayer;
    private final FrameLayout mExtLayer;
    private final List<AbstractWindow> mWindows = new ArrayList<>();

    public WindowStack(Context context) {
        mRoot = new FrameLayout(context);
        mWindowLayer = new FrameLayout(context);
        mExtLayer = new FrameLayout(context);
        ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.addView(mWindowLayer, full);
        mRoot.addView(mExtLayer, new ViewGroup.LayoutParams(full));
    }

    /** The view the activity shows. */
    public View getRootView() {
        return mRoot;
    }

    /** Bottom first. */
    public List<AbstractWindow> getWindows() {
        return new ArrayList<>(mWindows);
    }

    public AbstractWindow getCurrentWindow() {
        return mWindows.isEmpty() ? null : mWindows.get(mWindows.size() - 1);
    }

    /** Puts the window on top: attach, the old top is hidden, then the new one is shown. */
    public void pushWindow(AbstractWindow window, boolean animated) {
        if (window == null || mWindows.contains(window)) {
            return;
        }
        AbstractWindow covered = getCurrentWindow();
        mWindows.add(window);
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        mWindowLayer.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        window.setAttachToWindow(true);
        window.onAttach();
        UICallBacks cb = window.getCallBacks();
        if (cb != null) {
            cb.onWindowAttach(window);
        }
        if (covered != null) {
            hide(covered);
        }
        show(window);
    }

    /** Takes the window off the stack; if it was on top, the one below is shown again. */
    public void popWindow(boolean animated, AbstractWindow window) {
        int index = mWindows.indexOf(window);
        if (index < 0) {
            return;
        }
        boolean wasTop = index == mWindows.size() - 1;
        if (wasTop) {
            hide(window);
        }
        mWindows.remove(index);
        mWindowLayer.removeView(window);
        window.setAttachToWindow(false);
        window.onDetached();
        UICallBacks cb = window.getCallBacks();
        if (cb != null) {
            cb.onWindowDetach(window);
        }
        AbstractWindow top = getCurrentWindow();
        if (wasTop && top != null) {
            show(top);
        }
    }

    /** Views shown above every window, such as push toasts. */
    public void addExtLayerContent(View view) {
        if (view == null || view.getParent() == mExtLayer) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mExtLayer.addView(view);
    }

    /** Gives a key to the top window's callbacks; true when consumed. */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        AbstractWindow top = getCurrentWindow();
        if (top == null || top.getCallBacks() == null) {
            return false;
        }
        return top.getCallBacks().onWindowKeyEvent(top, keyCode, event);
    }

    private void show(AbstractWindow window) {
        window.setVisibility(View.VISIBLE);
        window.onShown();
        UICallBacks cb = window.getCallBacks();
        if (cb != null) {
            cb.onWindowShown(window);
        }
    }

    private void hide(AbstractWindow window) {
        window.setVisibility(View.GONE);
        window.onHidden();
        UICallBacks cb = window.getCallBacks();
        if (cb != null) {
            cb.onWindowHidden(window);
        }
    }
}
