// Stand-in for the emoticon panel: a pager of pages above a row of tabs.
package com.yy.hiyo.emotion.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.hiyo.emotion.base.container.page.PageEntity;
import com.yy.hiyo.emotion.base.container.widget.widget.EmoticonViewPager;

import java.util.ArrayList;
import java.util.List;

/** Pages are added, then shown by notifyPageSetChanged; a tab per page selects it. */
public class EmoticonContainerView extends LinearLayout {

    private final List<PageEntity> mEntities = new ArrayList<>();
    private final EmoticonViewPager mPager;
    private final LinearLayout mTabs;

    public EmoticonContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mPager = new EmoticonViewPager(context);
        mPager.addOnEmoticonPageChangeListener((entity, position) -> updateTabs());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(220)));
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
    }

    public void addPageEntity(PageEntity entity) {
        if (entity != null && !mEntities.contains(entity)) {
            mEntities.add(entity);
        }
    }

    /** Adds entity before anchor; at the end when anchor is null or absent. */
    public void addPageEntityBefore(PageEntity entity, PageEntity anchor) {
        if (entity == null || mEntities.contains(entity)) {
            return;
        }
        int index = anchor == null ? -1 : mEntities.indexOf(anchor);
        if (index < 0) {
            mEntities.add(entity);
        } else {
            mEntities.add(index, entity);
        }
        notifyPageSetChanged();
    }

    public void removePageEntity(PageEntity entity) {
        mEntities.remove(entity);
    }

    /** Shows the pages and tabs as they are now. */
    public void notifyPageSetChanged() {
        int current = mPager.getCurrentItem();
        mPager.setEntities(mEntities);
        mTabs.removeAllViews();
        for (int i = 0; i < mEntities.size(); i++) {
            final int position = i;
            ImageView tab = new ImageView(getContext());
            int icon = mEntities.get(i).getTabIconDrawable();
            if (icon != 0) {
                tab.setImageResource(icon);
            }
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setOnClickListener(v -> setCurrentPagePosition(position));
            mTabs.addView(tab, new LayoutParams(dp(56), LayoutParams.MATCH_PARENT));
        }
        if (current < mEntities.size()) {
            mPager.setCurrentItem(current, false);
        }
        updateTabs();
    }

    public void addEmoticonPageChangeListener(EmoticonViewPager.OnEmoticonPageChangeListener listener) {
        mPager.addOnEmoticonPageChangeListener(listener);
    }

    public void setCurrentPage(PageEntity entity) {
        setCurrentPagePosition(mEntities.indexOf(entity));
    }

    public void setCurrentPagePosition(int position) {
        if (position < 0 || position >= mEntities.size()) {
            return;
        }
        if (mPager.getCurrentItem() == position) {
            mPager.notifySelected(position);
        } else {
            mPager.setCurrentItem(position, false);
        }
    }

    public int getCurrentPagePosition() {
        return mPager.getCurrentItem();
    }

    private void updateTabs() {
        int current = mPager.getCurrentItem();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            tab.setSelected(i == current);
            tab.setAlpha(i == current ? 1f : 0.5f);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
