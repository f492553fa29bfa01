// Stand-in for the multitype library's ItemViewBinder.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Creates and binds the view holders of one item type in a MultiTypeAdapter. */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(VH holder, T item);

    /** Binds with payloads; by default a full bind. */
    protected void onBindViewHolder(VH holder, T item, List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    /** Hook: the holder's view was recycled. */
    protected void onViewRecycled(VH holder) {
    }

    /** Hook: the holder's view was attached to the window. */
    protected void onViewAttachedToWindow(VH holder) {
    }

    /** Hook: the holder's view was detached from the window. */
    protected void onViewDetachedFromWindow(VH holder) {
    }
}
