// Stand-in for the app framework's observable list: each change notifies its source's observers.
package com.yy.base.event.kvo.list;

import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.event.kvo.list.KvoListHelper.KvoListChangeType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KvoList<T> extends AbstractList<T> {

    private final KvoSource mSource;
    private final String mName;
    private final List<T> mItems = new ArrayList<>();

    /** @param name the KvoFieldAnnotation name of the field holding this list */
    public KvoList(KvoSource source, String name) {
        mSource = source;
        mName = name;
    }

    @Override
    public T get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public T set(int index, T element) {
        T old = mItems.set(index, element);
        notifyChange(KvoListChangeType.KvoEventArg_Type_Replace, index, 1);
        return old;
    }

    @Override
    public void add(int index, T element) {
        mItems.add(index, element);
        modCount++;
        notifyChange(KvoListChangeType.KvoEventArg_Type_Insert, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        return addAll(mItems.size(), c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        if (c.isEmpty()) {
            return false;
        }
        int count = c.size();
        mItems.addAll(index, c);
        modCount++;
        notifyChange(KvoListChangeType.KvoEventArg_Type_Insert, index, count);
        return true;
    }

    @Override
    public T remove(int index) {
        T old = mItems.remove(index);
        modCount++;
        notifyChange(KvoListChangeType.KvoEventArg_Type_Remove, index, 1);
        return old;
    }

    @Override
    public void clear() {
        int count = mItems.size();
        if (count == 0) {
            return;
        }
        mItems.clear();
        modCount++;
        notifyChange(KvoListChangeType.KvoEventArg_Type_Remove, 0, count);
    }

    private void notifyChange(KvoListChangeType type, int position, int length) {
        if (mSource == null) {
            return;
        }
        KvoListHelper.Change change = new KvoListHelper.Change(type, new KvoListHelper.NSRange(position, length));
        mSource.notifyKvoEvent(new KvoEventIntent(mSource, mName, this, this, false, change));
    }
}
