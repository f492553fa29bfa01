/*
 * Hosts the find-friends screen: a title bar, a pull-to-refresh list driven by FindFriendsAdapter,
 * a network status layout and a floating "more new friends" banner. A pull asks
 * IFindFriendCallback to reload and arms a 5-second timeout; onSuccess ends the refresh early and
 * hides the status layout. Scrolling reports the last visible list position back to the callback,
 * and setDatas does the same after a 200ms delay. isShowMoreNewFriends shows the banner with a
 * slide-in and a looping arrow bounce, and tapping the banner asks FindFriendControllerV1 to move
 * new friends to the top.
 */
package com.yy.im.findfriend.v1.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.appbase.ui.widget.status.CommonStatusLayout;
import com.yy.base.env.RuntimeContext;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.im.R;
import com.yy.im.findfriend.v1.FindFriendControllerV1;
import com.yy.im.findfriend.v1.FindFriendsAdapter;
import com.yy.im.findfriend.v1.IOvershootInterpolator;
import com.yy.im.findfriend.v1.bean.FindFriendItem;
import com.yy.im.findfriend.v1.bean.callback.IFindFriendCallback;

import java.util.List;

/**
 * @Description 新版添加朋友窗口
 */
public class FindFriendsWindowV1 extends DefaultWindow{

    private SimpleTitleBar mTitleBar;

    private RecyclerView mRvList;

    private FindFriendsAdapter mAdapter;

    private CommonStatusLayout mCommonStatusLayout;

    private IFindFriendCallback mCallback;

    private SmartRefreshLayout mSmartRefreshLayout;

    private LinearLayoutManager mLinearLayoutManager;

    private YYRelativeLayout moreNewFriendsContainer;

    private YYImageView bottomFloatArrow;

    private FindFriendControllerV1 findFriendController;

    private Context context;

    /**
     * Stops the refresh spinner. It is posted 5 seconds after a refresh starts so the spinner
     * stops even if no result arrives, and onSuccess posts it at once.
     */
    private Runnable mRefreshTimeout = new Runnable() {
        @Override
        public void run() {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishRefresh();
            }
        }
    };

    public FindFriendsWindowV1(Context context, UICallBacks callBacks, IFindFriendCallback callback) {
        super(context, callBacks, "FindFriends");
        this.context = context;
        mCallback = callback;
        // The UICallBacks passed in must be a FindFriendControllerV1, or this cast throws
        // ClassCastException.
        findFriendController = (FindFriendControllerV1) callBacks;
        LayoutInflater.from(context).inflate(R.layout.layout_find_friends_window_v1, getBaseLayer(), true);
        mTitleBar = findViewById(R.id.stb);
        mTitleBar.setLeftTitle(ResourceUtils.getString(R.string.find_title));
        mRvList = findViewById(R.id.rv_find_friends);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        moreNewFriendsContainer = findViewById(R.id.more_new_friends_container);
        bottomFloatArrow = findViewById(R.id.bottom_float_arrow_img);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(mAdapter = new FindFriendsAdapter(callback));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBacks.onWindowExitEvent(true);
            }
        });
        mCommonStatusLayout = findViewById(R.id.csl);
        // Shows the network error state at once when offline; onSuccess hides it later, once the
        // network is back or data exists.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            mCommonStatusLayout.showNetworkError();
        }
        // Only pull-down refresh is used; load-more at the bottom is turned off.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When offline, show a toast and stop the spinner at once instead of asking the
                // callback to reload.
                if (!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)){
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.check_network_and_retry), Toast.LENGTH_SHORT);
                    mSmartRefreshLayout.finishRefresh();
                }else {
                    mCallback.autoRefresh();
                    YYTaskExecutor.postToMainThread(mRefreshTimeout, 5000);
                }
            }
        });

        // Tapping the banner moves new friends to the top, hides the banner and ends the arrow
        // animation, which otherwise repeats without end.
        moreNewFriendsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findFriendController.moveNewFriendToTop();
                moreNewFriendsContainer.setVisibility(View.GONE);
                if(animator != null) {
                    animator.end();
                }
            }
        });

        // Each scroll step reports the new last visible position.
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                findVisibleItems();
            }
        });
        setWindowType(121);
    }

    /**
     * Starts a refresh from code; the layout then runs the same onRefresh path as a manual pull.
     */
    public void autoRefresh(){
        if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.autoRefresh();
        }
    }


    /**
     * Reports the last visible adapter position. LinearLayoutManager returns
     * RecyclerView.NO_POSITION (-1) when nothing is visible, and that value is passed on
     * unchanged.
     */
    private void findVisibleItems() {
        if (mCallback == null) {
            return;
        }
        int position = mLinearLayoutManager.findLastVisibleItemPosition();
        mCallback.updateLastVisibleItemPosition(position);
    }


    private Runnable findVisibleItemsRunable = new Runnable() {
        @Override
        public void run() {
            findVisibleItems();
        }
    };

    /**
     * Removing any pending report first means a burst of setDatas calls produces one report, 200ms
     * after the last call, giving the list time to lay out the new items.
     */
    public void setDatas(List<FindFriendItem> datas){
        mAdapter.setDatas(datas);
        YYTaskExecutor.removeRunnableFromMainThread(findVisibleItemsRunable);
        YYTaskExecutor.postToMainThread(findVisibleItemsRunable,200);
    }

    public void updateAdapter(){
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Drops a pending visible-item report so it does not run after the window is detached.
        YYTaskExecutor.removeRunnableFromMainThread(findVisibleItemsRunable);
    }

    /**
     * Returns early when the banner is already visible, so repeated calls do not restart the
     * animations.
     */
    public void isShowMoreNewFriends(boolean isShow) {
        if(isShow) {
            if(moreNewFriendsContainer.getVisibility() == View.VISIBLE)
                return;
            moreNewFriendsContainer.setVisibility(View.VISIBLE);
            startBottomFloatAnimation();
        }else {
            moreNewFriendsContainer.setVisibility(View.GONE);
        }
    }

    private float arrowStartY = 0;
    private int bottomContainerY = 0;
    private float bottomContainerStartY = 0;
    private ObjectAnimator bottomAnimator = null;
    /**
     * Both animators are built once and reused, and the starting translations are captured only at
     * that point. The container slides from 33dp below its start back to it in 200ms. The arrow
     * then waits 200ms, the length of the slide, and repeats without end (repeat count -1), moving
     * from 5dp above its start, through the start, to 12dp below it over 800ms.
     */
    private void startBottomFloatAnimation() {
        if(bottomAnimator == null || bottomContainerY == 0) {
            bottomContainerY = ResolutionUtils.dip2Px(33f);
            bottomContainerStartY = moreNewFriendsContainer.getTranslationY();
            bottomAnimator = ObjectAnimator.ofFloat(moreNewFriendsContainer, "translationY", bottomContainerStartY + bottomContainerY, bottomContainerStartY);
            bottomAnimator.setDuration(200);
            bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        bottomAnimator.start();

        if(animator == null || fristAnimation == 0 || secondAnimation == 0) {
            fristAnimation = ResolutionUtils.dip2Px(5f);
            secondAnimation = ResolutionUtils.dip2Px(12f);
            arrowStartY = bottomFloatArrow.getTranslationY();
            animator = ObjectAnimator.ofFloat(bottomFloatArrow, "translationY", arrowStartY - fristAnimation, arrowStartY, arrowStartY + secondAnimation);
            animator.setDuration(800);
            animator.setStartDelay(200);
            animator.setInterpolator(new IOvershootInterpolator());
            animator.setRepeatCount(-1);
        }
        animator.start();
    }
    /**
     * Arrow offsets in pixels, 5dp up and 12dp down; a zero value makes startBottomFloatAnimation
     * rebuild the arrow animator.
     */
    private int fristAnimation = 0;
    private int secondAnimation = 0;

    private ObjectAnimator animator = null;

    //如果没有网络，会显示网络不给力的界面
    public void onSuccess(boolean hasData){
        // Runs the refresh timeout immediately, so the spinner closes as soon as results arrive.
        YYTaskExecutor.postToMainThread(mRefreshTimeout);
        // The status layout is hidden only when the network is available or there is data to show;
        // offline with no data keeps the error view.
        if (mCommonStatusLayout != null && (NetworkUtils.isNetworkAvailable(getContext()) || hasData)){
            mCommonStatusLayout.hideAllStatus();
        }
    }

    public void updateItem(int index){
        mAdapter.notifyItemChanged(index);
    }

    /**
     * An offset of 0 puts the item at the top edge of the list.
     */
    public void scrollToPosition(int index){
        if (mLinearLayoutManager == null) {
            return;
        }
        mLinearLayoutManager.scrollToPositionWithOffset(index, 0);
    }

    /**
     * Stops the looping arrow animation and leaves the banner's visibility as it is.
     */
    public void removeAnimation(){
        if(animator != null) {
            animator.end();
        }
    }
}
