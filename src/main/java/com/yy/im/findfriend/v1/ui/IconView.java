/*
 * Shows one icon as a vertical, horizontally centred column holding a 48dp square image, with an
 * optional text label below it. Each constructor builds the child views once through onCreateView,
 * and setData loads the image for an IconData through ImageLoader.
 */
package com.yy.im.findfriend.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;
import com.yy.im.findfriend.v1.bean.IconData;

/**
 * @Description 摘要：Icon+dsp Icon
 */
public class IconView extends YYLinearLayout {

    private RecycleImageView mImageView;

    private YYTextView mTextView;

    /**
     * 默认不支持名字
     */
    private boolean supportText = false;

    private static int DEFAULT_ICON_SIZE = 48;

    private static int DEFAULT_TEXT_SIZE = 11;

    public IconView(Context context) {
        super(context);
        onCreateView();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreateView();
    }

    /**
     * suport Icon + dlr
     */
    private void onCreateView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = new RecycleImageView(getContext());
        // The size is converted from dp to pixels, so the icon is 48dp at every screen density.
        int size = ResolutionUtils.dip2Px(DEFAULT_ICON_SIZE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        addView(mImageView, lp);
        if (supportText) {
            mTextView = new YYTextView(getContext());
            mTextView.setTextColor(ResourceUtils.getColor(R.color.txt_color_three));
            mTextView.setTextSize(DEFAULT_TEXT_SIZE);
            LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The wrap-content params are copied into margin params so the label can sit 10dp
            // below the icon.
            ViewGroup.MarginLayoutParams lpMargin = new ViewGroup.MarginLayoutParams(lpTv);
            lpMargin.topMargin = ResolutionUtils.dip2Px(10);
            addView(mTextView, lpMargin);
        }
    }

    /**
     * 图片由data提供
     *
     * @param data
     */
    public void setData(IconData data) {
        // Does nothing when the image view is missing or data is null; otherwise it passes the
        // data's image URL and drawable resource to ImageLoader.
        if (mImageView == null || data == null) {
            return;
        }
        ImageLoader.loadBitmap(mImageView, data.getImgUrl(), data.getDrawableRes());
    }
}
