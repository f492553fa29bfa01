/*
 * Drives a ListView from either an ObservableList or a LiveData list and inflates every row
 * through data binding. On each change, both change paths run `filterItems`, then notify the view,
 * then `onDataChange`, so subclasses see the filtered list when their hook runs. While
 * `isRemovable` is true, changes are ignored. `registerObj` attaches the listeners, while
 * `onDestroy` and `removeObserver` both detach them. Subclasses provide a map from view type to
 * layout and bind each item's data.
 */
package com.yy.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.yy.im.R;
import com.yy.im.interfaces.CusObservableListener;

import java.util.List;
import java.util.Map;

public abstract class DataBindingListAdapter<Data extends IViewType> extends BaseAdapter {
    public ObservableBoolean isEmpty = new ObservableBoolean(true);
    //防闪烁标识，如果true，则不需要挂载数据
    public final ObservableBoolean isRemovable = new ObservableBoolean(false);

    /**
     * The LiveData path copies each emitted list into this list, while the ObservableList path
     * replaces the reference with the list that changed.
     */
    private ObservableList<Data> mDatas = new ObservableArrayList<>();

    /**
     * Returned for positions past the end, and it makes getView return null.
     */
    private static final int INVALID_VIEW_TYPE = -1;

    private LiveData<List<Data>> mRawData;

    private ObservableList.OnListChangedCallback<ObservableList<Data>> mDataListener = new CusObservableListener<ObservableList<Data>>() {
        @Override
        public void onDataSetChange(ObservableList<Data> data) {
            if (isRemovable.get()) {
                return;
            }
            mDatas = data;
            filterItems();
            notifyDataSetChanged();
            onDataChange();
        }
    };

    private Observer<List<Data>> mDataObs = new Observer<List<Data>>() {
        @Override
        public void onChanged(@Nullable List<Data> data) {
            if (isRemovable.get()) {
                return;
            }
            // The list is cleared before copying, so a null emission leaves the adapter empty
            // instead of keeping old rows.
            mDatas.clear();
            if (data != null) {
                mDatas.addAll(data);
            }

            filterItems();
            notifyDataSetChanged();
            onDataChange();
        }
    };

    public void onDataChange() {

    }

    public void filterItems() {

    }

    public DataBindingListAdapter(LiveData<List<Data>> data) {
        mRawData = data;
        registerObj();
    }

    public DataBindingListAdapter(ObservableList<Data> datas) {
        // Fails at construction rather than leaving a null list that later calls would
        // dereference.
        if (datas == null) {
            throw new RuntimeException("DataBindingListAdapter datas is null");
        }
        mDatas = datas;
        registerObj();
    }

    /**
     * LiveData is observed with observeForever, so it keeps delivering until onDestroy or
     * removeObserver detaches it.
     */
    public void registerObj() {
        if (mDatas != null) {
            mDatas.addOnListChangedCallback(mDataListener);
        }
        if (mRawData != null) {
            mRawData.observeForever(mDataObs);
        }
    }

    /**
     * Re-attaches the listeners, for example after removeObserver.
     */
    public void onStart() {
        registerObj();
    }

    public void onDestroy() {
        if (mDatas != null) {
            mDatas.removeOnListChangedCallback(mDataListener);
        }
        if (mRawData != null) {
            mRawData.removeObserver(mDataObs);
        }
    }

    /**
     * 移除监听者
     */
    public void removeObserver() {
        if (mDatas != null) {
            mDatas.removeOnListChangedCallback(mDataListener);
        }
        if (mRawData != null) {
            mRawData.removeObserver(mDataObs);
        }
    }

    @Override
    public final int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public final Data getItem(int position) {
        // Positions at or past the size give null instead of throwing.
        if (mDatas.size() > position) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Data item = getItem(position);
        if (item == null) {
            return INVALID_VIEW_TYPE;
        }
        return item.getListViewType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every view type to lie between 0 and this count minus 1, so the layout
        // map's keys must be contiguous from 0.
        return getLayoutIds().size();
    }

    /**
     * 初始Item Dataing的回调
     *
     * @param binding  Item的dataBinding
     * @param data     Item的显示值
     * @param position Item的位置
     */
    public abstract void initItemWithData(ViewDataBinding binding, Data data, int position);

    /**
     * 获取当前item的显示布局
     *
     * @return 类型到布局Id的映射
     */
    public abstract Map<Integer, Integer> getLayoutIds();

    /**
     * 新建item的binding后的回调
     */
    protected void onFirstBindingUi(ViewDataBinding binding) {
    }


    //构建itemView
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewDataBinding binding;
        int viewType = getItemViewType(position);
        if (viewType == INVALID_VIEW_TYPE) {
            return null;
        }
        // Every view type an item reports needs an entry here, because unboxing a missing layout
        // fails.
        int layoutId = getLayoutIds().get(viewType);
        if (view == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), layoutId, viewGroup, false);
            // The root is tagged with its layout id so that a recycled view can later be checked
            // before it is reused.
            binding.getRoot().setTag(R.id.im_databinding_view_type, layoutId);
            onFirstBindingUi(binding);
        } else {
            binding = DataBindingUtil.getBinding(view);
            Object bindingTag = binding.getRoot().getTag(R.id.im_databinding_view_type);
            // A recycled view is reused only when its tag matches the needed layout; otherwise a
            // new binding is inflated and onFirstBindingUi runs again.
            if (!(bindingTag instanceof Integer) || !bindingTag.equals(layoutId)) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), layoutId, viewGroup, false);
                binding.getRoot().setTag(R.id.im_databinding_view_type, layoutId);
                onFirstBindingUi(binding);
            }
        }
        // The item data is bound on every call, whether the binding was reused or newly inflated.
        initItemWithData(binding, getItem(position), position);

        return binding.getRoot();
    }

    public ObservableList<Data> getDatas() {
        return mDatas;
    }
}
