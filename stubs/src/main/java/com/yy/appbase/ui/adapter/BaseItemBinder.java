// Stand-in for the app's list item binder (one view holder type per item class).
package com.yy.appbase.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/** Binds items to holders that keep their item (setData) and hear attach/detach. */
public abstract class BaseItemBinder<T, VH extends BaseItemBinder.ViewHolder<T>> extends ItemViewBinder<T, VH> {

    /** A holder that keeps the bound item. */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        private T mData;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setData(T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /** The item view was attached to the window. */
        public void onViewAttach() {
        }

        /** The item view was detached from the window. */
        public void onViewDetach() {
        }
    }

    /** Inflates a row layout into the list, not attached yet. */
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        holder.setData(item);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull VH holder) {
        holder.onViewAttach();
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull VH holder) {
        holder.onViewDetach();
    }
}
