// Stand-in for the app framework's controller base: messages, notifications and the host's windows.
package com.yy.framework.core;

import android.content.Context;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.WindowStack;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

public abstract class AbsController implements MsgDispatcher.IMsgHandler, INotify {
    protected final Environment mEnvironment;
    protected final Context mContext;
    protected final WindowStack mWindowMgr;
    protected final DialogLinkManager mDialogLinkManager;

    public AbsController(Environment env) {
        mEnvironment = env;
        mContext = env.getContext();
        mWindowMgr = env.getWindowManager();
        mDialogLinkManager = env.getDialogLinkManager();
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public Context getContext() {
        return mContext;
    }

    public FragmentActivity getActivity() {
        return mEnvironment.getActivity();
    }

    public IServiceManager getServiceManager() {
        return ServiceManagerProxy.getServiceManager();
    }

    public AbstractWindow getCurrentWindow() {
        return mWindowMgr.getCurrentWindow();
    }

    /** Routes the given message id to this controller. */
    protected void registerMessage(int what) {
        MsgDispatcher.getInstance().registerHandler(what, this);
    }

    public void sendMessage(Message msg) {
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    public void sendMessage(int what) {
        MsgDispatcher.getInstance().sendMessage(what);
    }

    public void sendMessage(int what, int arg1) {
        MsgDispatcher.getInstance().sendMessage(what, arg1);
    }

    public void sendMessage(int what, Object obj) {
        MsgDispatcher.getInstance().sendMessage(what, obj);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        MsgDispatcher.getInstance().sendMessage(what, arg1, arg2, obj);
    }

    public Object sendMessageSync(Message msg) {
        return MsgDispatcher.getInstance().sendMessageSync(msg);
    }

    public Object sendMessageSync(int what) {
        return MsgDispatcher.getInstance().sendMessageSync(what);
    }

    /** Subclasses handle their messages; the base ignores them. */
    @Override
    public void handleMessage(Message msg) {
    }

    /** Subclasses answer their sync messages; the base has no answer. */
    @Override
    public Object handleMessageSync(Message msg) {
        return null;
    }

    /** Subclasses handle their notifications; the base ignores them. */
    @Override
    public void notify(Notification notification) {
    }
}
