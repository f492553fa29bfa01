// Stand-in for the app's multi-type list adapter with paging.
package com.yy.appbase.ui.adapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** listRefresh replaces the items, listAddMore appends a page. */
public class PagingMultiTypeAdapter extends MultiTypeAdapter {
    private final List<Object> mData = new ArrayList<>();

    public PagingMultiTypeAdapter() {
        setItems(mData);
    }

    public void listRefresh(List<?> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void listAddMore(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
}
