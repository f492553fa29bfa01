/*
 * Turns a list-change callback into a single hook. Each of the five overrides below passes only
 * the sender list on to onDataSetChange, and it drops the positions, moves and counts it was
 * given.
 */
package com.yy.im.interfaces;

import androidx.databinding.ObservableList;

/**
 * A list-change callback that treats every change as "the list changed".
 */
public abstract class CusObservableListener<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {

    /**
     * Called with the whole list after any change. No range reaches it, so an implementation has
     * to re-read or redraw the full list instead of patching single rows.
     */
    public abstract void onDataSetChange(T list);

    @Override
    public void onChanged(T sender) {
        onDataSetChange(sender);
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        onDataSetChange(sender);
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        onDataSetChange(sender);
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        onDataSetChange(sender);
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        onDataSetChange(sender);
    }
}
