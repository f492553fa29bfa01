// Stand-in for the data-binding runtime's DataBinderMapper.
package androidx.databinding;

import android.view.View;

/** Creates the binding class of a layout for its inflated views. */
public abstract class DataBinderMapper {
    /** Returns the binding for a layout whose root is view, or null if layoutId is not a binding layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** Returns the binding for a merge layout whose top views are views. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);
}
