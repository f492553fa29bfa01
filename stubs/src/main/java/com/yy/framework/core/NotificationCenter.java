// Stand-in for the app framework's notification center: listeners per id, delivered on the main thread.
package com.yy.framework.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationCenter {
    private static final NotificationCenter sGlobal = new NotificationCenter();

    private final Map<Integer, List<INotify>> mListeners = new HashMap<>();
    private Handler mMainHandler;

    public static NotificationCenter getGlobalInstance() {
        return sGlobal;
    }

    public synchronized void register(int id, INotify listener) {
        if (listener == null) {
            return;
        }
        List<INotify> list = mListeners.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int id, INotify listener) {
        List<INotify> list = mListeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }

    public Notification obtainNotification(int id, Object extObj) {
        return Notification.obtain(id, extObj);
    }

    /** Delivers now on the main thread, otherwise posts to it. */
    public void notify(final Notification notification) {
        if (notification == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(notification);
        } else {
            mainHandler().post(() -> deliver(notification));
        }
    }

    /** A new start of the host drops the listeners of the previous one. */
    public synchronized void reset() {
        mListeners.clear();
    }

    private void deliver(Notification notification) {
        List<INotify> list;
        synchronized (this) {
            list = mListeners.get(notification.id);
        }
        if (list == null) {
            return;
        }
        for (INotify listener : list) {
            listener.notify(notification);
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
