/*
 * Builds the contacts window: a title bar and a tab strip over a view pager whose pages are the
 * friend page, optional follow and fans pages supplied by two presenters, and a channel list page.
 * Tabs are put together in createView, and a follow or fans tab can be inserted later when a
 * presenter reports through the shared callback that it now has content. Choosing a tab clears or
 * forwards red-point counts. The friend page swaps between a list and an empty-state component
 * whenever the friends LiveData changes. That observer is added in onWindowShow and removed in
 * onDetached, while the presenters follow attach and detach.
 */
package com.yy.im.ui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.widget.YYPlaceHolderView;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.appbase.ui.widget.tablayout.MsgView;
import com.yy.appbase.ui.widget.tablayout.OnTabPositionChangedListener;
import com.yy.appbase.ui.widget.tablayout.SlidingTabLayout;
import com.yy.appbase.ui.widget.viewpager.YYViewPager;
import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.FP;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.im.base.ITitleBarListener;
import com.yy.hiyo.module.main.internal.modules.chat.contact.ContactTabAdapter;
import com.yy.hiyo.relation.base.friend.IFriendServices;
import com.yy.hiyo.relation.base.friend.INewFansAndFriendHandler;
import com.yy.im.R;
import com.yy.im.addfriend.hiido.AddFriendReporter;
import com.yy.im.databinding.ImFriendListPageBinding;
import com.yy.im.friend.IFanFollowCallback;
import com.yy.im.friend.IFanFollowPresenter;
import com.yy.im.friend.fans.FansPresenter;
import com.yy.im.friend.follow.FollowPresenter;
import com.yy.im.interfaces.IComponent;
import com.yy.im.model.IContact;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.ui.component.FbTipsComponent;
import com.yy.im.ui.component.FriendListComponent;
import com.yy.im.ui.window.specialtab.mychannel.MyChannelListPage;
import com.yy.im.utils.ImSpUtil;
import com.yy.im.viewmodel.ChatSessionViewModel;
import com.yy.im.viewmodel.FriendListViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

public class FriendsListPageWindow extends DefaultWindow {
    /**
     * Binding of the friend page; its llContainer is the view placed under the friend tab, and
     * setShowDiv toggles its divider.
     */
    private ImFriendListPageBinding mBinding;
    private ViewGroup mContainer;
    // 关注
    private IFanFollowPresenter mFollowPresenter;
    // 粉丝
    private IFanFollowPresenter mFansPresenter;
    private ChatSessionViewModel chatVm;
    private FriendListViewModel friendVm;
    private ITitleBarListener mListener;
    /**
     * Ordered pages; a page's index here is its position in the pager and the tab strip, so any
     * insertion must be followed by setting the adapter again and rebinding the tab strip.
     */
    private List<TabData> tabData = new ArrayList<>();
    private ContactTabAdapter tabAdapter;
    private SlidingTabLayout slidingTabLayout;
    private YYViewPager viewPager;
    private RecycleImageView mIvBack;
    /**
     * Time in ms of the last onTabShow callback; both presenters share it, so insertions from
     * either one are spaced out together.
     */
    private long lastUpateTab;
    /**
     * True until the default tab first reports selection; only that first selection passes delay
     * as true.
     */
    private boolean isDefaultTab = true;
    /**
     * Numeric id compared against TabId.getId(); the constructor overwrites this friend default.
     */
    private int defaultTab = TabId.FRIEND.getId();
    private IComponent mFriendListComponent;
    private FbTipsComponent mEmptyComponent;
    private SimpleTitleBar mSimpleTitleBar;

    private View mGuideView;
    private YYPlaceHolderView mGuideHolderView;


    public FriendsListPageWindow(Context context, UICallBacks callBacks, ITitleBarListener listener,
                                 ChatSessionViewModel chatVm, FriendListViewModel friendListViewModel, int defaultTab) {
        super(context, callBacks, "FriendsListPage");
        this.mListener = listener;
        this.chatVm = chatVm;
        this.friendVm = friendListViewModel;
        this.defaultTab = defaultTab;
        // One callback serves both presenters. Example: a second call 120 ms after the first waits
        // 380 ms before inserting its tab. The first call ever sees a huge gap, since lastUpateTab
        // starts at 0, and runs at once.
        IFanFollowCallback fanFollowCallback = new IFanFollowCallback() {
            @Override
            public void onTabShow(int type) {
                long time = System.currentTimeMillis() - lastUpateTab;
                lastUpateTab = System.currentTimeMillis();
                // 两次更新间隔不足500ms时延迟执行
                if (time > 0 && time < 500) {
                    YYTaskExecutor.postToMainThread(() -> {
                        onFanOrFollowShow(type);
                    }, 500 - time);
                } else {
                    onFanOrFollowShow(type);
                }
            }
        };
        // The presenters must exist before createView, which calls canShow and createPage on them.
        mFansPresenter = new FansPresenter();
        mFansPresenter.setCallback(fanFollowCallback);

        mFollowPresenter = new FollowPresenter();
        mFollowPresenter.setCallback(fanFollowCallback);
        createView();
        setEnableSwipeGesture(true);
    }

    private void createView() {
        // This layout holds the title bar, tab strip, pager and guide holder. The friend page is
        // inflated detached because the adapter places it as a pager page.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_new_contact_b, getBarLayer(), true);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.im_friend_list_page, null, false);
        mContainer = mBinding.llContainer;
        MyChannelListPage page = new MyChannelListPage(getContext());

        slidingTabLayout = contentView.findViewById(R.id.tab_layout);
        // Friends come first and the channel page last, with follow and fans in between only if
        // their presenters can show at build time.
        tabData.add(new TabData(mContainer, ResourceUtils.getString(R.string.friends), TabId.FRIEND));
        if (mFollowPresenter.canShow(true)) {
            tabData.add(new TabData(mFollowPresenter.createPage(getContext(), true), ResourceUtils.getString(R.string.short_title_follow_list_title), TabId.FOLLOW));
        }
        if (mFansPresenter.canShow(true)) {
            tabData.add(new TabData(mFansPresenter.createPage(getContext(), false), ResourceUtils.getString(R.string.title_fans_tab), TabId.FANS));
        }
        tabData.add(new TabData(page, ResourceUtils.getString(R.string.title_search_channel_group_chat), TabId.CHANNEL));
        viewPager = contentView.findViewById(R.id.viewpager);
        tabAdapter = new ContactTabAdapter();
        tabAdapter.setData(tabData);
        viewPager.setAdapter(tabAdapter);
        page.getView();
        slidingTabLayout.setViewPager(viewPager);
        // Maps the tab index to a TabId through tabData, so tabData must match the adapter's
        // order.
        slidingTabLayout.setOnTabPositionChangedListener(new OnTabPositionChangedListener() {
            @Override
            public void onUpdateTabPosition(int tabIndex) {
                TabId tabId = tabData.get(tabIndex).getId();
                // Example: opened with the fans tab as default, the first fans selection calls
                // selectTab(true) and later ones selectTab(false).
                boolean delay = isDefaultTab && tabId.getId() == defaultTab;
                if (delay) {
                    isDefaultTab = false;
                }
                if (tabId == TabId.FRIEND) {
                    // On the first default selection, delay lengthens the red-point reset to 2000
                    // ms.
                    onFriendTabSelect(delay);
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                            .put("function_id", "add_book_pg_show"));
                } else if (tabId == TabId.CHANNEL) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                            .put("function_id", "add_book_channel_tab_click"));
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                            .put("function_id", "add_book_channel_pg_show"));
                } else if (tabId == TabId.FANS) {
                    mFansPresenter.selectTab(delay);
                    // Opening the fans tab hides its badge.
                    showRedPoint(TabId.FANS, 0);
                } else if (tabId == TabId.FOLLOW) {
                    mFollowPresenter.selectTab(delay);
                }
            }
        });

        mSimpleTitleBar = contentView.findViewById(R.id.stb_title);
        mSimpleTitleBar.setLeftBtn(R.drawable.icon_nav_back, v -> {
            if (mListener != null) {
                mListener.onLeftBtnClick(v);
            }
        });
        mSimpleTitleBar.setLeftTitle(ResourceUtils.getString(R.string.title_contacts));
        // The add-friend button is left out when RuntimeContext.isHagoPartySdk() is true.
        if (!RuntimeContext.isHagoPartySdk()) {
            mSimpleTitleBar.setRightBtn(R.drawable.icon_new_add_friend,
                    v -> {
                        MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE, 1);
                        AddFriendReporter.INSTANCE.reportUpperRightCornerClick();
                    });
        }

        // Badges are drawn only after the tab strip is bound to the pager, because showRedPoint
        // addresses tabs by index.
        showNewFriend();
        showNewFans();

        showFirstGuide(contentView);
    }

    @Nullable
    @Override
    public View getNeedOffsetView() {
        return mSimpleTitleBar;
    }

    @Override
    public boolean isTranslucentBar() {
        return true;
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    /**
     * A non-empty list shows the friend list component with the divider hidden; a null or empty
     * list shows the empty-state component with the divider. Both are built lazily once and
     * reused, and removeAllViews keeps only one in the container.
     */
    private Observer<List<IContact>> mContactObs = new Observer<List<IContact>>() {
        @Override
        public void onChanged(@Nullable List<IContact> searchFriends) {
            if (searchFriends != null && !searchFriends.isEmpty()) {
                ensureFriendListComponent(friendVm);
                mContainer.removeAllViews();
                mContainer.addView(mFriendListComponent.getRoot());
                mBinding.setShowDiv(false);
            } else {
                ensureEmptyComponent(chatVm);
                mContainer.removeAllViews();
                mContainer.addView(mEmptyComponent.getRoot());
                mBinding.setShowDiv(true);
            }
        }
    };

    private void showNewFans() {
        if (FP.empty(tabData)) {
            return;
        }
        // A fans badge is shown only for a positive count; a count of zero leaves any existing
        // badge as it is.
        if (mFansPresenter != null && mFansPresenter.canShow(false) && mFansPresenter.redCount() > 0) {
            showRedPoint(TabId.FANS, mFansPresenter.redCount());
        }
    }

    private void showNewFriend() {
        if (FP.empty(tabData)) {
            return;
        }
        // 展示红点
        IFriendServices service = ServiceManagerProxy.getInstance().getService(IFriendServices.class);
        INewFansAndFriendHandler handler = service.getNewFansFriendHandler(AccountUtil.getUid());
        int count = handler.getNewFansAndFriend().getFriend();
        if (count > 0) {
            showRedPoint(TabId.FRIEND, count);
        }
    }

    private void showFirstGuide(View contentView) {
        // The guide shows only while ImSpUtil allows it, and setAddFriendGuide is called right
        // after it is shown.
        if (ImSpUtil.INSTANCE.showAddFriendGuide()) {

            mGuideView = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_friend_guide, null);
            mGuideHolderView = contentView.findViewById(R.id.guideHolderView);
            mGuideHolderView.inflate(mGuideView);

            mGuideView.setOnClickListener(v -> {
                mGuideView.setVisibility(View.GONE);
            });

            // Hides the guide after 3000 ms unless it was tapped earlier; the attach check skips
            // this once the window is gone.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isAttachToWindow() && mGuideView != null) {
                        mGuideView.setVisibility(View.GONE);
                    }
                }
            }, 3000);

            ImSpUtil.INSTANCE.setAddFriendGuide();

        }
    }

    /**
     * Finds the first matching tab by id. A count of 0 or below hides its badge; otherwise it
     * shows the number and restyles the badge.
     */
    private void showRedPoint(TabId id, int count) {
        int size = tabData.size();
        for (int i = 0; i < size - 1; i++) {
            if (tabData.get(i).getId() == id) {
                if (count <= 0) {
                    slidingTabLayout.hideMsg(i);
                } else {
                    slidingTabLayout.showMsg(i, count);
                    MsgView msgView = slidingTabLayout.getMsgView(i);
                    redStyle(msgView, count);
                }
                break;
            }
        }
    }

    /**
     * Hides the friend badge at once, but clears the stored counts only after 0 ms, or after 2000
     * ms on the first default selection.
     */
    private void onFriendTabSelect(boolean delay) {
        showRedPoint(TabId.FRIEND, 0);
        long time = delay ? 2000 : 0;
        YYTaskExecutor.postToMainThread(() -> {
            resetRedPoint();
        }, time);
    }

    /**
     * Updates the friend timestamp, zeroes the cached friend count and tells the service to reset
     * new friends, so the badge source reads 0 next time.
     */
    private void resetRedPoint() {
        IFriendServices service = ServiceManagerProxy.getInstance().getService(IFriendServices.class);
        INewFansAndFriendHandler handler = service.getNewFansFriendHandler(AccountUtil.getUid());
        handler.updateFriendTimestamp();
        handler.getNewFansAndFriend().setFriend(0);
        ServiceManagerProxy.getService(IFriendServices.class).resetNewFriends();
    }

    /**
     * Sizes the badge by the number: 0 gives a 9dp dot, 1 to 9 a 12dp circle, and 10 or more wraps
     * its content with 2dp side padding. It changes the existing LayoutParams in place, so each
     * branch calls requestLayout to apply them.
     */
    private void redStyle(MsgView tipView, int num) {
        // 设置背景
        tipView.setBackgroundColor(ColorUtils.parseColor("#FF4A6D"));

        ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();

        // 设置大小
        FontUtils.setFontType(tipView, FontUtils.getTypeFace(FontUtils.FontType.HagoNumber));
        tipView.setText("" + num);
        if (num == 0) {
            layoutParams.width = ResolutionUtils.dip2Px(9f);
            layoutParams.height = ResolutionUtils.dip2Px(9f);
            tipView.setPadding(0, 0, 0,0);
            tipView.requestLayout();
        } else if (num < 10) {
            layoutParams.width = ResolutionUtils.dip2Px(12f);
            layoutParams.height = ResolutionUtils.dip2Px(12f);
            // A negative left and a positive top padding move a single digit 0.5dp left and 0.5dp
            // down inside the circle.
            tipView.setPadding(0 - ResolutionUtils.dip2Px(0.5f), 0 + ResolutionUtils.dip2Px(0.5f), 0,0);
            tipView.requestLayout();
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int padding = ResolutionUtils.dip2Px(2f);
            tipView.setPadding(padding - ResolutionUtils.dip2Px(0.5f), ResolutionUtils.dip2Px(0.5f), padding, 0);
            tipView.requestLayout();
        }
    }

    /**
     * Adds the page for a type only if no tab with that numeric id exists yet. Type 2 adds fans at
     * index 2, or at index 1 when follow cannot show. Type 1 adds follow at index 1, right after
     * friends. Example: with [friend, channel] and follow hidden, fans is inserted to give
     * [friend, fans, channel].
     */
    private void onFanOrFollowShow(int type) {
        // 已经添加好的tab
        if (containTab(type)) {
            return;
        }
        if (type == 2) {
            int index = 2;
            // 只有粉丝tab
            if (!mFollowPresenter.canShow(false)) {
                index--;
            }
            tabData.add(index, new TabData(mFansPresenter.createPage(getContext(), false), ResourceUtils.getString(R.string.title_fans_tab), TabId.FANS));
            // Setting the adapter again and rebinding the tab strip makes the pager and the tab
            // titles pick up the shifted positions.
            tabAdapter.setData(tabData);
            viewPager.setAdapter(tabAdapter);
            slidingTabLayout.setViewPager(viewPager);
            // The new fans tab starts without a badge, so its count is shown again here.
            showNewFans();
        } else if (type == 1) {
            int index = 1;
            tabData.add(index, new TabData(mFollowPresenter.createPage(getContext(), false), ResourceUtils.getString(R.string.title_follow_tab), TabId.FOLLOW));
            tabAdapter.setData(tabData);
            viewPager.setAdapter(tabAdapter);
            slidingTabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Compares the raw type with each TabId's numeric id.
     */
    private boolean containTab(int type) {
        if (FP.empty(tabData)) {
            return false;
        }
        for (TabData tab : tabData) {
            if (tab.getId().getId() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes attach on to the friend list component, if it was created, and to both presenters.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        if (mFriendListComponent != null) {
            mFriendListComponent.onWindowAttach();
        }
        mFansPresenter.attach();
        mFollowPresenter.attach();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Matches the observeForever in onWindowShow; without this, the LiveData would keep a
        // reference to this window.
        friendVm.getFriends().removeObserver(mContactObs);
        if (mFriendListComponent != null) {
            mFriendListComponent.onWindowDetach();
        }
        mFansPresenter.detach();
        mFollowPresenter.detach();
    }

    private void ensureFriendListComponent(FriendListViewModel viewModel) {
        if (mFriendListComponent == null) {
            mFriendListComponent = new FriendListComponent(getContext(), mContainer,viewModel);
        }
    }

    private void ensureEmptyComponent(ChatSessionViewModel viewModel) {
        if (mEmptyComponent == null) {
            mEmptyComponent = new FbTipsComponent(getContext(), mContainer, viewModel);
            mEmptyComponent.iconTopMargin(ResolutionUtils.dip2Px(80))
                    .showHeaderDiv(true)
                    .tip1TopMargin(ResolutionUtils.dip2Px(20))
                    .tip2TopMargin(ResolutionUtils.dip2Px(14))
                    .tips1Text(ResourceUtils.getString(R.string.friends_tips1))
                    .tips2Text(ResourceUtils.getString(R.string.friends_tips2))
                    .funcStyle(0);
        }
    }

    public SlidingTabLayout getSlidingTabLayout() {
        return slidingTabLayout;
    }

    public ContactTabAdapter getTabAdapter() {
        return tabAdapter;
    }

    public YYViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onWindowShow() {
        // LiveData sends its current value to the new observer, so the friend page is filled right
        // away if friends are already loaded.
        friendVm.getFriends().observeForever(mContactObs);
        if (mFansPresenter != null) {
            mFansPresenter.initData();
        }

        if (mFollowPresenter != null) {
            mFollowPresenter.initData();
        }
    }

    /**
     * Moves the pager to the first tab with this id and does nothing if no such tab was added.
     */
    public void selectTab(TabId tabId) {
        for (int i = 0; i < tabData.size(); i++) {
            TabData data = tabData.get(i);
            if (data.getId() == tabId) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
