// Stand-in for the app framework's environment: the host activity, its window stack and dialogs.
package com.yy.framework.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.yy.framework.core.ui.WindowStack;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

public class Environment {
    private final FragmentActivity mActivity;
    private final WindowStack mWindowMgr;
    private final DialogLinkManager mDialogLinkManager;

    public Environment(FragmentActivity activity, WindowStack windowMgr) {
        mActivity = activity;
        mWindowMgr = windowMgr;
        mDialogLinkManager = new DialogLinkManager(activity);
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public WindowStack getWindowManager() {
        return mWindowMgr;
    }

    public DialogLinkManager getDialogLinkManager() {
        return mDialogLinkManager;
    }
}
