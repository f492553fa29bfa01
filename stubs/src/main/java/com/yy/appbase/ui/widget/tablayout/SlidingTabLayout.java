// Stand-in for the app's tab strip over a ViewPager, with badges.
package com.yy.appbase.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** One tab per page, titled from the given titles or the adapter's page titles. */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final List<MsgView> mBadges = new ArrayList<>();
    private ViewPager mViewPager;
    private OnTabPositionChangedListener mListener;
    private int mCurrent;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        mTabs.removeAllViews();
        mBadges.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = titles != null ? titles.length : adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            addTab(i, title);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setOnTabPositionChangedListener(OnTabPositionChangedListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
        select(index);
    }

    public MsgView getMsgView(int index) {
        return index >= 0 && index < mBadges.size() ? mBadges.get(index) : null;
    }

    /** Shows a badge with num on a tab (a dot when num <= 0). */
    public void showMsg(int index, int num) {
        MsgView badge = getMsgView(index);
        if (badge != null) {
            badge.setText(num > 0 ? String.valueOf(num) : "");
            badge.setVisibility(View.VISIBLE);
        }
    }

    public void hideMsg(int index) {
        MsgView badge = getMsgView(index);
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    private void addTab(int index, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, 0, pad, 0);
        tab.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        MsgView badge = new MsgView(getContext());
        badge.setVisibility(View.GONE);
        tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        tab.setOnClickListener(v -> setCurrentTab(index));
        mBadges.add(badge);
        mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void select(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == index);
        }
        if (index != mCurrent) {
            mCurrent = index;
            if (mListener != null) {
                mListener.onUpdateTabPosition(index);
            }
        }
    }
}
