// Stand-in for one page (tab) of the emoticon panel.
package com.yy.hiyo.emotion.base.container.page;

import android.view.View;
import android.view.ViewGroup;

/** A tab icon and the factory of the page's view; the view is made once and kept. */
public class PageEntity {

    private final int mTabIconDrawable;
    private final PageViewInstantiateListener mListener;
    private View mView;

    private PageEntity(Builder builder) {
        mTabIconDrawable = builder.mTabIconDrawable;
        mListener = builder.mListener;
    }

    public int getTabIconDrawable() {
        return mTabIconDrawable;
    }

    /** The page's view, created on first call. */
    public View getView(ViewGroup container, int position) {
        if (mView == null && mListener != null) {
            mView = mListener.instantiateItem(container, position);
        }
        if (mView == null) {
            mView = new View(container.getContext());
        }
        return mView;
    }

    public static class Builder {
        private int mTabIconDrawable;
        private PageViewInstantiateListener mListener;

        public Builder tabIconDrawable(int drawableRes) {
            mTabIconDrawable = drawableRes;
            return this;
        }

        public Builder viewInstantiateListener(PageViewInstantiateListener listener) {
            mListener = listener;
            return this;
        }

        public PageEntity build() {
            return new PageEntity(this);
        }
    }
}
