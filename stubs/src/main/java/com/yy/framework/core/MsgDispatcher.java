// Stand-in for the app framework's message dispatcher: routes message ids to their handlers.
package com.yy.framework.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MsgDispatcher {
    private static final String TAG = "MsgDispatcher";
    private static final MsgDispatcher sInstance = new MsgDispatcher();

    /** Receives the messages of the ids it is registered for. */
    public interface IMsgHandler {
        void handleMessage(Message msg);

        Object handleMessageSync(Message msg);
    }

    private final Map<Integer, IMsgHandler> mHandlers = new HashMap<>();
    private Handler mMainHandler;

    public static MsgDispatcher getInstance() {
        return sInstance;
    }

    public synchronized void registerHandler(int what, IMsgHandler handler) {
        mHandlers.put(what, handler);
    }

    /** A new start of the host drops the handlers of the previous one. */
    public synchronized void reset() {
        mHandlers.clear();
    }

    /** Handled at once on the main thread, otherwise posted to it. */
    public void sendMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(msg);
        } else {
            final Message copy = Message.obtain(msg);
            mainHandler().post(() -> dispatch(copy));
        }
    }

    public void sendMessage(int what) {
        sendMessage(obtain(what, 0, 0, null));
    }

    public void sendMessage(int what, int arg1) {
        sendMessage(obtain(what, arg1, 0, null));
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(obtain(what, 0, 0, obj));
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(obtain(what, arg1, arg2, obj));
    }

    /** Handled on the calling thread; returns the handler's answer, or null when none is registered. */
    public Object sendMessageSync(Message msg) {
        IMsgHandler handler = handlerOf(msg.what);
        if (handler == null) {
            Log.w(TAG, "no handler for sync message " + msg.what);
            return null;
        }
        return handler.handleMessageSync(msg);
    }

    public Object sendMessageSync(int what) {
        return sendMessageSync(obtain(what, 0, 0, null));
    }

    private void dispatch(Message msg) {
        IMsgHandler handler = handlerOf(msg.what);
        if (handler == null) {
            Log.w(TAG, "no handler for message " + msg.what);
            return;
        }
        handler.handleMessage(msg);
    }

    private synchronized IMsgHandler handlerOf(int what) {
        return mHandlers.get(what);
    }

    private static Message obtain(int what, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
