/*
 * Lays out icons in a grid of up to five per row, with fixed side margins and evenly spread gaps
 * between columns. setAdapter resets state, copies the adapter's icons and computes the row count
 * from the adapter's type. addViews then creates one IconView for each icon that fits in those
 * rows. onMeasure sizes the height to the row count, onLayout places children row by row, and a
 * click hands the tapped icon's IconData back to the adapter.
 */
package com.yy.im.findfriend.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;

import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;
import com.yy.im.findfriend.v1.bean.IconData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 线性布局:每行最多添加 {@link #DEFAULT_ROW_ITEM_SIZE}个{@link IconView}
 * 子View间距默认{@link #DEFAULT_ROW_MARGIN},View左右边距默认{@link #DEFAULT_VIEW_MARGIN_PARENT}
 * <p>
 * 支持的显示模式:
 * -- 真实{@link IconViewAdapter#TYPE_REAL}：行数固定，(不考虑更多入口单独占一行)
 * -- 摘要{@link IconViewAdapter#TYPE_SUMMARY}: 只按整行计算行数
 * <p>
 * {@link #mShowEntrance}
 * 在摘要模式，是否显示“更多”入口
 */
public class IconRowView extends ViewGroup implements View.OnClickListener {
    /**
     * 显示的IconData
     */
    private List<IconData> mIconDatas = new ArrayList<>();
    /** 实际添加的IconData*/
    private List<IconData> mRealAddedIcons = new ArrayList<>();

    /**
     * 更多入口
     */
    private boolean mShowEntrance;

    /**
     * Also receives the click callbacks; while it is null, clicks are dropped and no icons are
     * added.
     */
    private IconViewAdapter mAdapter;

    /**
     * 显示的行数
     */
    private int mRows;

    /**
     * 类型
     */
    @IconViewAdapter.IconType
    private int mViewType;

    /**
     * 每行显示的IconData数
     */
    public static final int DEFAULT_ROW_ITEM_SIZE = 5;

    public static final int DEFAULT_ROW_MARGIN = ResolutionUtils.dip2Px(23);

    public static final int DEFAULT_VIEW_MARGIN_PARENT = ResolutionUtils.dip2Px(15);

    public IconRowView(Context context) {
        super(context);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    public IconRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * reset must run before the new items are copied, because addViews appends to mRealAddedIcons
     * without clearing it.
     */
    public void setAdapter(IconViewAdapter adapter) {
        reset();
        mAdapter = adapter;
        if (adapter == null || adapter.getAllItems() == null || adapter.getAllItems().isEmpty()) {
            notifyDataSetChange();
            return;
        }
        List<IconData> iconDatas = adapter.getAllItems();
        mIconDatas.addAll(iconDatas);
        mShowEntrance = adapter.showMoreEntrance();
        mViewType = adapter.getType();
        // mRows can be 0 here in summary mode; addViews may still raise it to 1.
        mRows = getRowsWithType(iconDatas.size(), DEFAULT_ROW_ITEM_SIZE, mViewType);
        notifyDataSetChange();
    }


    private void addViews() {
        // 先清掉上一次添加的子View
        removeAllViews();
        int size = 0;
        if(mAdapter != null) {
            // With adjustSingleLine true, a summary of 3 icons gets mRows 1 and shows all 3; with
            // it false, mRows stays 0 and no icon is added.
            if (mAdapter.adjustSingleLine()) {
                // 不足一行时按单行显示
                mRows = Math.max(mRows, 1);
                // Icons past the last full row are dropped in summary mode: 12 icons give 2 rows,
                // so only the first 10 are added.
                size = Math.min(mIconDatas.size(), mRows * DEFAULT_ROW_ITEM_SIZE);
            } else {
                size = Math.min(mIconDatas.size(), mRows * DEFAULT_ROW_ITEM_SIZE);
            }
            mRealAddedIcons.addAll(mIconDatas.subList(0, size));
        }
        for (int i = 0; i < mRealAddedIcons.size(); i++) {
            IconView view = null;
            addView(view = new IconView(getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag holds the IconData that onClick passes back to the adapter.
            view.setTag(mRealAddedIcons.get(i));
            view.setData(mRealAddedIcons.get(i));
            view.setOnClickListener(this);
        }
        requestLayout();
    }

    /**
     *
     * @param total
     * @param sizePerRow
     * @param type
     * @Note
     * 根据iconData 个数和type,返回需要显示的行数.
     */
    private int getRowsWithType(int total, int sizePerRow, int type) {
         // Real mode rounds up and summary mode rounds down: 12 icons at 5 per row give 3 rows in
         // real mode and 2 in summary mode, and fewer than 5 icons give 0 rows in summary mode.
         int row = 0;
        if (total == 0 || sizePerRow == 0) {
            return row;
        }
        if (type == IconViewAdapter.TYPE_REAL) {
            row = (total / sizePerRow) + ((total % sizePerRow == 0) ? 0 : 1);
        } else if (type == IconViewAdapter.TYPE_SUMMARY) {
            if (total < sizePerRow) {
                return row;
            }
            row = total / sizePerRow;
        }
        return row;
    }

    private void reset() {
        mRows = 0;
        mIconDatas.clear();
        mRealAddedIcons.clear();
        mShowEntrance = false;
        // Summary mode is the default type after a reset.
        mViewType = IconViewAdapter.TYPE_SUMMARY;
    }

    private void notifyDataSetChange() {
        if (mIconDatas == null || mIconDatas.isEmpty()) {
            removeAllViews();
        } else {
            addViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured first so the first child's height can be read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (mRealAddedIcons == null || mRealAddedIcons.isEmpty()) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            return;
        }
        // Every row uses the first child's height: 2 rows of 48px icons give 2 * 48px plus one
        // DEFAULT_ROW_MARGIN.
        if (mRows >= 1) {
            int rowHeights = getChildAt(0).getMeasuredHeight() * mRows;
            int rowMargins = (mRows - 1) * DEFAULT_ROW_MARGIN;
            setMeasuredDimension(width, rowHeights + rowMargins);
        } else {
            setMeasuredDimension(width, height);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With 0 rows nothing is placed. That includes summary mode with fewer than 5 icons when
        // adjustSingleLine is false, where no views are added.
        if (mRows == 0) {
            return;
        }
        int currentL = 0;
        int currentT = 0;
        // Every child is placed using the first child's measured size.
        int childWidth = getChildAt(0).getMeasuredWidth();
        int childHigh = getChildAt(0).getMeasuredHeight();
        final int childWidths = DEFAULT_ROW_ITEM_SIZE * childWidth;
        final int leftRightMargins = DEFAULT_VIEW_MARGIN_PARENT * 2;
        // 不包含左右边距
        int restWidth = getWidth() - childWidths - leftRightMargins;
        // The leftover width is split into four gaps between five columns. A 360px row with 48px
        // icons and 15px side margins leaves 360 - 240 - 30 = 90px, giving a 22px gap; the
        // remainder from integer division stays at the right edge.
        final int middleGapwidth = restWidth / (DEFAULT_ROW_ITEM_SIZE - 1);
        for (int i = 0; i < getChildCount(); i++) {
            // Each new row restarts at the left margin and moves down by one icon height plus
            // DEFAULT_ROW_MARGIN.
            if (i % DEFAULT_ROW_ITEM_SIZE == 0) {
                currentL = DEFAULT_VIEW_MARGIN_PARENT;
            } else {
                currentL += childWidth + middleGapwidth;
            }
            if (i % DEFAULT_ROW_ITEM_SIZE == 0) {
                currentT = (i / DEFAULT_ROW_ITEM_SIZE) * (childHigh + DEFAULT_ROW_MARGIN);
            }
            getChildAt(i).layout(currentL, currentT, currentL + childWidth, currentT + childHigh);
        }
    }

    @Override
    public void onClick(View v) {
        if (mAdapter != null) {
            // Clicks come from the IconViews set up in addViews, whose tag is their IconData.
            mAdapter.onItemClick((IconData) v.getTag());
        }
    }


    public static abstract class IconViewAdapter {

        /**
         * 真实模式，多行
         */
        public static final int TYPE_REAL = 0;
        /**
         * 摘要模式, 只按整行计算
         */
        public static final int TYPE_SUMMARY = 1;

        @IntDef(value = {TYPE_REAL, TYPE_SUMMARY})
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {

        }

        /**
         * 是否配置少于{@code sizePerRow}的是否用单行显示
         * 默认单行
         *
         * @return
         */
        public boolean adjustSingleLine() {
            // Defaults to true, so fewer icons than one full row are still shown as a single row.
            return true;
        }

        /**
         * 返回所有元素
         * @return
         */
        public abstract List<IconData> getAllItems();

        /**
         * 显示更多入口?
         *
         */
        public abstract boolean showMoreEntrance();

        /**
         * 元素点击事件
         *
         * @param data
         */
        public abstract void onItemClick(IconData data);


        /**
         * 设置类型
         *
         * @return
         */
        @IconType
        public int getType() {
            // Defaults to summary mode, which counts only full rows.
            return TYPE_SUMMARY;
        }
    }
}
