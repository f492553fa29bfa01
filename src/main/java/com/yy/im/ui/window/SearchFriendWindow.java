/*
 * Builds a search page window whose layout is inflated through data binding into the base layer,
 * with list, status layout and adapter all driven by the supplied view model. The view model
 * supplies the list's pull-to-refresh and load-more listeners and gets back direct references to
 * the list and status layout, so searching and paging run in the view model and the window only
 * hosts the views. The window shows the keyboard when it appears with an empty adapter, hides it
 * on touch scroll and when hidden, and releases the adapter and input listener on detach.
 */
package com.yy.im.ui.window;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.ui.widget.EndlessListScrollListener;
import com.yy.appbase.ui.widget.status.CommonStatusLayout;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ImeUtil;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.im.R;
import com.yy.im.databinding.ImSearchFriendPageBinding;
import com.yy.im.interfaces.ISearchViewCallback;
import com.yy.im.ui.adapter.SearchFriendAdapter;
import com.yy.im.viewmodel.SearchFriendViewModel;

//搜索中间页
public class SearchFriendWindow extends DefaultWindow {
    private ImSearchFriendPageBinding binding;
    private PullToRefreshListView mLvResult;
    private CommonStatusLayout mCommonStatusLayout;
    private EndlessListScrollListener mScrollListener;
    private SearchFriendAdapter mAdapter;
    private EditText mEtInput;
    private ISearchViewCallback mListener;
    private SearchFriendViewModel mViewModel;

    private YYRelativeLayout mRlSearchTip;
    private YYTextView tvSearchNick;

    /**
     * mViewModel must be assigned before createViews runs, because createViews reads the loading
     * and refresh listeners from it.
     */
    public SearchFriendWindow(Context context, SearchFriendViewModel vm, UICallBacks callBacks, ISearchViewCallback listener) {
        super(context, callBacks, "SearchFriend");
        mListener = listener;
        mViewModel = vm;

        createViews();

        setEnableSwipeGesture(true);
    }

    private void createViews() {
        // Passing true attaches the inflated page straight to the base layer, so no separate
        // addView is needed.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.im_search_friend_page, getBaseLayer(), true);
        mLvResult = binding.lvResult;
        mCommonStatusLayout = binding.slStatus;

        // The subclass keeps the endless-scroll handling of the parent and adds keyboard hiding on
        // a finger drag; the cast assumes the window's context is an Activity.
        mScrollListener = new EndlessListScrollListener(mCommonStatusLayout) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    //滑动时候收起输入法
                    ImeUtil.hideIME(((Activity) getContext()));
                }
            }
        };
        mScrollListener.setListener(mViewModel.getmLoadingListener());
        // Only pull-down refresh is enabled here; loading further pages comes from the scroll
        // listener.
        mLvResult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvResult.setOnScrollListener(mScrollListener);
        mLvResult.setOnRefreshListener(mViewModel.getmPullToRefreshListener());
        binding.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSearchBackClick(v);
                }
            }
        });
        binding.setVm(mViewModel);
        // The view model keeps these view references so it can update the list and status layout
        // itself.
        mViewModel.setmLvRef(mLvResult);
        mViewModel.setmStatusLayoutRef(mCommonStatusLayout);
        // The adapter is kept in mAdapter because onShown checks its count and onDetached destroys
        // it.
        binding.setAdapter(mAdapter = new SearchFriendAdapter(mViewModel, mViewModel.getmSearchedWithNickFriends()));
        mEtInput = binding.etInput;

        mRlSearchTip = binding.rlSearchTips;
        tvSearchNick = binding.tvSearchNick;
    }

    @Override
    public void onShown() {
        super.onShown();
        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // With no rows yet, the input gets focus and the keyboard opens after a 100 ms delay; with
        // results listed, both are left alone so the list stays visible.
        if (mAdapter.getCount() == 0) {
            binding.etInput.requestFocus();
            ImeUtil.showIMEDelay(((Activity) getContext()), binding.etInput, 100);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        ImeUtil.hideIME(((Activity) getContext()));
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Releases adapter resources and drops the editor action listener so neither keeps working
        // after the window is gone.
        if (mAdapter != null)
            mAdapter.onDestroy();

        if (mEtInput != null)
            mEtInput.setOnEditorActionListener(null);
    }

}
