// Stand-in for the app's per-user record store (one table), kept in memory.
package com.yy.appbase.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Records live in memory keyed by their id; loads answer on the main thread. */
public class MyBox<T> {
    public interface IGetItemsCallBack<T> {
        void onLoaded(ArrayList<T> list);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<Object, T> mItems = new LinkedHashMap<>();
    private long mNextId = 1;

    public synchronized void addItem(T item) {
        put(item);
    }

    public void updateItem(T item, boolean async) {
        synchronized (this) {
            put(item);
        }
    }

    public void updateItems(Collection<T> items, boolean async) {
        synchronized (this) {
            for (T item : items) {
                put(item);
            }
        }
    }

    public synchronized void deleteItem(T item) {
        mItems.remove(keyOf(item));
    }

    public void getAll(IGetItemsCallBack<? super T> callBack) {
        ArrayList<T> list;
        synchronized (this) {
            list = new ArrayList<>(mItems.values());
        }
        deliver(callBack, list);
    }

    public void getItemByIndex(Object index, IGetItemsCallBack<? super T> callBack) {
        ArrayList<T> list = new ArrayList<>();
        synchronized (this) {
            for (T item : mItems.values()) {
                if (item instanceof DBBean && index != null
                        && String.valueOf(index).equals(String.valueOf(((DBBean) item).getIndex()))) {
                    list.add(item);
                }
            }
        }
        deliver(callBack, list);
    }

    private void put(T item) {
        if (item instanceof DBBean && ((DBBean) item).getId() <= 0) {
            ((DBBean) item).setId(mNextId++);
        }
        mItems.put(keyOf(item), item);
    }

    private static Object keyOf(Object item) {
        return item instanceof DBBean ? (Object) ((DBBean) item).getId() : item;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(IGetItemsCallBack callBack, ArrayList list) {
        if (callBack == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onLoaded(list);
        } else {
            MAIN.post(() -> callBack.onLoaded(list));
        }
    }
}
