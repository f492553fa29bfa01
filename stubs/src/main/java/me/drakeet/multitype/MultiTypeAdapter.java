// Stand-in for the multitype library's MultiTypeAdapter.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items of any classes: each item class is registered with one
 * binder, or with several binders and a ClassLinker choosing among them per item. The view type is
 * the index of the registration.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<?> mItems = Collections.emptyList();
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> mBinders = new ArrayList<>();
    /** Per registration: the linker of its one-to-many group, or null for a one-to-one binder. */
    private final List<ClassLinker<?>> mLinkers = new ArrayList<>();

    // A null list is stored here and fails only later, in getItemCount, unlike the library, which
    // rejects null at once.
    public void setItems(List<?> items) {
        mItems = items;
    }

    public List<?> getItems() {
        return mItems;
    }

    /** Registers binder for clazz, replacing any binders registered for clazz before. */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        unregister(clazz);
        add(clazz, binder, null);
    }

    /** Starts a one-to-many registration: to(binders...).withClassLinker(linker). */
    public <T> OneToMany<T> register(Class<? extends T> clazz) {
        unregister(clazz);
        return new OneToMany<>(clazz);
    }

    private void unregister(Class<?> clazz) {
        for (int i = mClasses.size() - 1; i >= 0; i--) {
            if (mClasses.get(i) == clazz) {
                mClasses.remove(i);
                mBinders.remove(i);
                mLinkers.remove(i);
            }
        }
    }

    private void add(Class<?> clazz, ItemViewBinder<?, ?> binder, ClassLinker<?> linker) {
        mClasses.add(clazz);
        mBinders.add(binder);
        mLinkers.add(linker);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        int first = mClasses.indexOf(item.getClass());
        if (first < 0) {
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isAssignableFrom(item.getClass())) {
                    first = i;
                    break;
                }
            }
        }
        if (first < 0) {
            // The library throws its own BinderNotFoundException for an unregistered item class,
            // but this stub throws IllegalStateException.
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        ClassLinker linker = mLinkers.get(first);
        if (linker == null) {
            return first;
        }
        Class<?> binderClass = linker.index(position, item);
        Class<?> clazz = mClasses.get(first);
        for (int i = first; i < mClasses.size(); i++) {
            ItemViewBinder<?, ?> binder = mBinders.get(i);
            if (mClasses.get(i) == clazz && binder != null && binder.getClass() == binderClass) {
                return i;
            }
        }
        throw new IllegalStateException("Binder " + binderClass + " not registered for " + clazz.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mBinders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemViewBinder binder = mBinders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, mItems.get(position), payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) mBinders.get(holder.getItemViewType())).onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) mBinders.get(holder.getItemViewType())).onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) mBinders.get(holder.getItemViewType())).onViewDetachedFromWindow(holder);
    }

    /** A one-to-many registration in progress. */
    public class OneToMany<T> {
        private final Class<? extends T> mClass;
        private ItemViewBinder<T, ?>[] mGroup;

        OneToMany(Class<? extends T> clazz) {
            mClass = clazz;
        }

        @SafeVarargs
        public final OneToMany<T> to(ItemViewBinder<T, ?>... binders) {
            mGroup = binders;
            return this;
        }

        public void withClassLinker(ClassLinker<T> linker) {
            for (ItemViewBinder<T, ?> binder : mGroup) {
                add(mClass, binder, linker);
            }
        }
    }
}
