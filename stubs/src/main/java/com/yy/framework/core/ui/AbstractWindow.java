// Stand-in for the app framework's window: a full-screen FrameLayout with a base layer and a bar layer.
package com.yy.framework.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

public abstract class AbstractWindow extends FrameLayout {
    private final UICallBacks mCallBacks;
    private final String mName;
    private final FrameLayout mBaseLayer;
    private final FrameLayout mBarLayer;
    private int mWindowType;
    private int mSoftInputMode;
    private boolean mEnableSwipeGesture = true;
    private boolean mAttachToWindow;
    private DialogLinkManager mDialogLinkManager;

    public AbstractWindow(Context context, UICallBacks callBacks, String name) {
        super(context);
        mCallBacks = callBacks;
        mName = name;
        mBaseLayer = new FrameLayout(context);
        mBarLayer = new FrameLayout(context);
        addView(mBaseLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBarLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getName() {
        return mName;
    }

    public UICallBacks getCallBacks() {
        return mCallBacks;
    }

    /** The content layer. */
    public ViewGroup getBaseLayer() {
        return mBaseLayer;
    }

    /** The layer above the content, for title bars and whole pages with a bar. */
    public ViewGroup getBarLayer() {
        return mBarLayer;
    }

    public int getWindowType() {
        return mWindowType;
    }

    public void setWindowType(int windowType) {
        mWindowType = windowType;
    }

    public int getSoftInputMode() {
        return mSoftInputMode;
    }

    /** Applied to the host activity's window while this window is on top. */
    public void setSoftInputMode(int mode) {
        mSoftInputMode = mode;
        if (mAttachToWindow && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(mode);
        }
    }

    /** Swipe-to-close is not offered by this host; the wish is kept. */
    public void setEnableSwipeGesture(boolean enable) {
        mEnableSwipeGesture = enable;
    }

    /** True while the window is on the window stack. */
    public boolean isAttachToWindow() {
        return mAttachToWindow;
    }

    void setAttachToWindow(boolean attached) {
        mAttachToWindow = attached;
    }

    public DialogLinkManager getDialogLinkManager() {
        if (mDialogLinkManager == null) {
            mDialogLinkManager = new DialogLinkManager(getContext());
        }
        return mDialogLinkManager;
    }

    public boolean isTranslucentBar() {
        return false;
    }

    public boolean isDarkMode() {
        return false;
    }

    /** Called by the window stack when the window is pushed. */
    public void onAttach() {
    }

    /** Called by the window stack when the window comes on top. */
    public void onShown() {
        if (mSoftInputMode != 0 && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(mSoftInputMode);
        }
    }

    /** Called by the window stack when another window covers this one or it is popped. */
    public void onHidden() {
    }

    /** Called by the window stack when the window is popped. */
    public void onDetached() {
        if (mDialogLinkManager != null) {
            mDialogLinkManager.dismissDialog();
        }
    }

    /** The view kept clear of the status bar on a translucent bar; none by default. */
    public View getNeedOffsetView() {
        return null;
    }

    /** Called by a window's controller when it has shown the window; windows may load here. */
    public void onWindowShow() {
    }
}
