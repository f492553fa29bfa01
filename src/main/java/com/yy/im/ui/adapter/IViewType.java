package com.yy.im.ui.adapter;

/**
 * An item of a DataBindingListAdapter: its view type picks the row layout.
 */
public interface IViewType {
    /**
     * The value is looked up among the adapter's layout ids to pick the row layout.
     */
    int getListViewType();
}
