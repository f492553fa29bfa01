/*
 * Builds a window in code: a 48dp bar with a back button and a title, over a list of records that
 * fills the rest, with an empty note laid over the list. The adapter holds mItems itself, so
 * setItems refills that list and tells the adapter. The note then shows only when no item is left.
 */
package com.yy.im.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A window with a title bar (back and title) and a list of user records of one class, or a
 * note when there are none (visitors, users who started a show).
 */
public class UserRecordListWindow extends DefaultWindow {
    /**
     * Has one binder, registered for the item class given to the constructor, so the items are
     * expected to be of that class.
     */
    private final MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    private final List<Object> mItems = new ArrayList<>();
    /**
     * Added after the list in the same FrameLayout, so it draws on top. It is visible from the
     * start, so the note shows until setItems brings records.
     */
    private final YYTextView mEmptyView;

    public <T> UserRecordListWindow(Context context, UICallBacks callBacks, String name, CharSequence title,
                                    Class<T> itemClass, ItemViewBinder<T, ?> binder) {
        super(context, callBacks, name);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int height = ResolutionUtils.dip2Px(48);
        YYTextView back = new YYTextView(context);
        back.setText(R.string.im_list_window_back);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> callBacks.onWindowExitEvent(true));
        // The back button is a square with the bar's 48dp height as its side.
        bar.addView(back, new LinearLayout.LayoutParams(height, height));
        YYTextView titleView = new YYTextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        bar.addView(titleView);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        FrameLayout content = new FrameLayout(context);
        mAdapter.register(itemClass, binder);
        // The adapter keeps this same list, so later changes to mItems reach it without another
        // setItems call on the adapter.
        mAdapter.setItems(mItems);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        content.addView(list);
        mEmptyView = new YYTextView(context);
        mEmptyView.setText(R.string.im_list_window_empty);
        mEmptyView.setGravity(Gravity.CENTER);
        content.addView(mEmptyView);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        getBaseLayer().addView(root);
    }

    public void setItems(List<?> items) {
        mItems.clear();
        // A null list is treated as empty, which shows the note.
        if (items != null) {
            mItems.addAll(items);
        }
        // The adapter is told after mItems is refilled, so it reads the new contents.
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mItems.isEmpty() ? VISIBLE : GONE);
    }

    public int getItemCount() {
        return mItems.size();
    }
}
