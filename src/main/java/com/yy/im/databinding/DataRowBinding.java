/*
 * Gives subclasses one dirty flag and one variable. setData, or setVariable with BR.data, stores
 * the item, marks the row dirty and asks for a rebind; executeBindings then clears the flag and
 * calls bind with the stored item. The flag is read and written under the binding's own lock.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yy.im.BR;

/**
 * Base of the list-row bindings whose only variable is "data": keeps the item and rebinds the
 * row (bind) when it is set.
 */
public abstract class DataRowBinding<T> extends ViewDataBinding {
    @Bindable
    protected T mData;
    /**
     * Starts true, so the row counts as pending until its first executeBindings.
     */
    private boolean mDirty = true;

    protected DataRowBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    public void setData(@Nullable T data) {
        mData = data;
        synchronized (this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.data);
        requestRebind();
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.data == variableId) {
            setData((T) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0), so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before bind, so a setData made during bind marks the row dirty
            // again.
            mDirty = false;
        }
        bind(mData);
    }

    /** Shows the item on the row's views. */
    protected abstract void bind(@Nullable T data);
}
