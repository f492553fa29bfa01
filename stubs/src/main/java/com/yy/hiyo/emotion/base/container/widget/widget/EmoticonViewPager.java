// Stand-in for the emoticon panel's pager.
package com.yy.hiyo.emotion.base.container.widget.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.hiyo.emotion.base.container.page.PageEntity;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager over page entities; tells its listeners which entity is selected. */
public class EmoticonViewPager extends ViewPager {

    public interface OnEmoticonPageChangeListener {
        void onPageEntitySelected(PageEntity pageEntity, int position);
    }

    private final List<PageEntity> mEntities = new ArrayList<>();
    private final List<OnEmoticonPageChangeListener> mListeners = new ArrayList<>();
    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mEntities.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mEntities.get(position).getView(container, position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public EmoticonViewPager(Context context) {
        super(context);
        setId(View.generateViewId());
        setAdapter(mAdapter);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifySelected(position);
            }
        });
    }

    public void setEntities(List<PageEntity> entities) {
        mEntities.clear();
        mEntities.addAll(entities);
        mAdapter.notifyDataSetChanged();
    }

    public void addOnEmoticonPageChangeListener(OnEmoticonPageChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Tells the listeners the entity at position is shown. */
    public void notifySelected(int position) {
        if (position < 0 || position >= mEntities.size()) {
            return;
        }
        PageEntity entity = mEntities.get(position);
        for (OnEmoticonPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageEntitySelected(entity, position);
        }
    }
}
