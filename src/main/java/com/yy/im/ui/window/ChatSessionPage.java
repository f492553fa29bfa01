/*
 * Builds the chat session tab page: a title bar, a content column holding the session ListView,
 * and a loading layout that covers the content for up to two seconds after the page first shows.
 * Two LiveData observers, one on the session state and one on the suggested-friend list, both feed
 * onDataChanged, which decides which header views sit above the list and hides the rest. Updates
 * that arrive before the loading gate opens are cached, and the latest one is replayed once it
 * opens. Header components are built lazily into one shared header container, which is re-added to
 * the ListView on every rebuild. Observers are registered in onAttach and removed in onDetached,
 * so the page reacts only while it is attached to a window.
 */
package com.yy.im.ui.window;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.ui.widget.status.LoadingStatusLayout;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.NotificationsUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.TimeUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.base.ITitleBarListener;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.im.base.data.ITabPageView;
import com.yy.im.R;
import com.yy.im.interfaces.IComponent;
import com.yy.im.interfaces.OnItemDataClickListener;
import com.yy.im.interfaces.OnItemDataLongClickListener;
import com.yy.im.model.ChatSession;
import com.yy.im.module.room.callback.IChatSessionPageCallback;
import com.yy.im.ui.adapter.SuggestedFriendAdapter;
import com.yy.im.ui.component.AddFriendsHeaderComponent;
import com.yy.im.ui.component.BindFaceBookHeaderComponent;
import com.yy.im.ui.component.ChannelGroupRecommendComponent;
import com.yy.im.ui.component.ChatSessionListComponent;
import com.yy.im.ui.component.FbTipsComponent;
import com.yy.im.ui.component.SuggestedFriendComponent;
import com.yy.im.ui.component.SuggestedTipsComponent;
import com.yy.im.viewmodel.ChannelGroupRecommendViewModel;
import com.yy.im.viewmodel.ChatSessionViewModel;
import com.yy.im.viewmodel.ChatSessionViewModel.SessionDataState;
import com.yy.im.viewmodel.CrawlerGroupModel;
import com.yy.im.viewmodel.SuggestedFriendViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatSessionPage extends YYFrameLayout implements ITabPageView {
    /**
     * log
     */
    private static final String TAG = "ChatSessionPageWindow";
    /**
     * 整个page的container
     */
    private ViewGroup mRoot;

    /**
     * Header components, each built on first use by its getter and reused afterwards; the attach
     * and detach hooks skip any that are still null.
     */
    private IComponent mBindContactComponent;
    private IComponent mAddFriendsComponent;
    private IComponent mChatSessionListComponent;
    private IComponent mChannelRecommendComponent;
    private IComponent mSuggestedFriendComponent;
    private View mSuggestedFbView;

    private ChatSessionViewModel mViewModel;
    private SuggestedFriendViewModel mSuggestedFriendViewModel;
    private ChannelGroupRecommendViewModel mChannelGroupRecommendViewModel;

    private OnItemDataClickListener mSessionClickListener;
    private OnItemDataLongClickListener mLongClickListener;
    private ITitleBarListener mTitleBarListener;

    private IChatSessionPageCallback mCallBacks;
    private YYLinearLayout llContent;
    private View mTitleBar;

    private LoadingStatusLayout mLoadingStatusLayout;
    /**
     * Loading gate, false until mHideLoadingTask runs. While false, onDataChanged only caches
     * state and showLoading may cover the content; only resetWhenAccountChange sets it back to
     * false.
     */
    private boolean hasHideLoading = false;
    private ViewGroup mBaseLayer;

    /**
     * Views picked as visible by the current onDataChanged pass; cleared at its start and compared
     * against allViews by unShowAllViews.
     */
    private Set<View> visibleViews = new HashSet<>();

    /**
     * State held back while the gate is closed; each new update overwrites the previous one, so
     * only the last is replayed.
     */
    private SessionDataState mCacheState = null;
    private int mCacheFriendSize;
    /**
     * Covers the content at once and schedules the gate to open after 2000 ms, so the loading
     * layout shows for at most about two seconds even if hideLoading is never called. Once the
     * gate has opened this does nothing.
     */
    public void showLoading() {
        MLog.info("ChatSessionPageWindow", "showLoading hasHideLoading:%b", hasHideLoading);
        if (!hasHideLoading) {
            YYTaskExecutor.postToMainThread(mShowLoadingTask);
            YYTaskExecutor.postToMainThread(mHideLoadingTask, 2000);
        }
    }

    /**
     * Opens the gate early; if it is already open, the posted task finds hasHideLoading true and
     * changes nothing.
     */
    public void hideLoading() {
        MLog.info("ChatSessionPageWindow", "hideLoading");
        YYTaskExecutor.postToMainThread(mHideLoadingTask);
    }

    private Runnable mShowLoadingTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task so a repeated showLoading does not run the
            // swap twice.
            YYTaskExecutor.removeRunnableFromMainThread(mShowLoadingTask);
            MLog.info("ChatSessionPageWindow", "mShowLoadingTask execute!!!mLoadingStatusLayout:%s, llContent:%s,hasHideLoading:%b", mLoadingStatusLayout, llContent, hasHideLoading);
            // Skipped once the gate is open, so a late show task cannot cover content that is
            // already visible.
            if (mLoadingStatusLayout != null && llContent != null && hasHideLoading == false) {
                llContent.setVisibility(GONE);
                mLoadingStatusLayout.setVisibility(VISIBLE);
            }
        }
    };

    private Runnable mHideLoadingTask = new Runnable() {
        @Override
        public void run() {
            MLog.info("ChatSessionPageWindow", "mHideLoadingTask execute!!!mLoadingStatusLayout:%s, llContent:%s,hasHideLoading:%b", mLoadingStatusLayout, llContent, hasHideLoading);
            // Cancels the other pending copy, either the early hideLoading post or the 2000 ms
            // timeout, so only one of them opens the gate.
            YYTaskExecutor.removeRunnableFromMainThread(mHideLoadingTask);
            if (mLoadingStatusLayout != null && llContent != null && hasHideLoading == false) {
                // Must be set before the replay below, otherwise onDataChanged would cache the
                // state again instead of applying it.
                hasHideLoading = true;

                // With a cached update, the replay builds the headers and itself ends by showing
                // llContent; without one, the content is shown as it is.
                if (mCacheState != null) {
                    onDataChanged(mCacheState, mCacheFriendSize);
                    mCacheState = null;
                    mCacheFriendSize = 0;
                } else {
                    llContent.setVisibility(VISIBLE);
                }
                mLoadingStatusLayout.setVisibility(GONE);
            }
        }
    };
    /**
     * Rebuilds the list header for a session state and suggested-friend count; a null state is
     * ignored. Chosen views go through addAndShow and into visibleViews, then unShowAllViews hides
     * every earlier view not chosen this pass, so a view stays visible only while the current
     * state asks for it.
     */
    private void onDataChanged(@Nullable SessionDataState state, int friendSize) {
        MLog.info("ChatSessionPageWindow", "onDataChanged state:%s, friendSize:%d, hasHideLoading:%b", state, friendSize, hasHideLoading);
        if (state == null) {
            return;
        }
        if (hasHideLoading == false) {
            mCacheState = state;
            mCacheFriendSize = friendSize;
            return;
        }
        // The concatenated message is only built when debug logging is enabled.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "update: " + state.mContactState + ", " + state.mSessionState + ", " + state.mFbState);
        }
        // The header container is created once and reused. The suggested-friend component is built
        // with it as parent, so it must exist before getSuggestedFriendView is first called.
        if (mChatHeaderContainer == null) {
            mChatHeaderContainer = new YYLinearLayout(mRoot.getContext());
            mChatHeaderContainer.setOrientation(YYLinearLayout.VERTICAL);
        }
        visibleViews.clear();
        // With no sessions a single tips panel is shown instead of the header stack. Example:
        // contact permission closed, mZaloState UNAUTH and isShowZaloBind true give isZalo true,
        // so the connect style uses the zalo icon and texts; with permission open or mZaloState
        // AUTH the add-friends style is used.
        if (ChatSessionViewModel.SESSION_EMPTY == state.mSessionState) {
            boolean isZalo = AccountUtil.isShowZaloBind() && state.mZaloState == CheckStatus.UNAUTH;
            if (ChatSessionViewModel.CONTACT_PERMISSION_OPEN == state.mContactState || state.mZaloState == CheckStatus.AUTH) {
                getFbTipsComponent().funcStyle(FbTipsComponent.FUNC_ADD_FRIENDS).
                        icon(R.drawable.icon_message_empty).
                        iconTopMargin(ResolutionUtils.dip2Px(25f)).
                        tip1TopMargin(ResolutionUtils.dip2Px(20f)).
                        tip2TopMargin(ResolutionUtils.dip2Px(16f)).
                        tips1Text(ResourceUtils.getString(R.string.play_with_friends)).
                        tips2Text(ResourceUtils.getString(R.string.chat_tips3));
                // Index -1 appends. addAndShow inserts only when the view has no parent, so the
                // index matters only on first insertion.
                addAndShow(getFbTipsComponent().getRoot(), -1);
                visibleViews.add(getFbTipsComponent().getRoot());
            } else {
                getFbTipsComponent().funcStyle(isZalo ? FbTipsComponent.FUNC_CONNECT_ZALO : FbTipsComponent.FUNC_CONNECT_CONTACT).
                        icon(isZalo ? R.drawable.zalo_firends : R.drawable.icon_add_contact_friend).
                        iconTopMargin(ResolutionUtils.dip2Px(35f)).
                        tip1TopMargin(ResolutionUtils.dip2Px(25f)).
                        tip2TopMargin(ResolutionUtils.dip2Px(16f)).
                        tips1Text(ResourceUtils.getString(isZalo ? R.string.chat_zalo_tips1 : R.string.chat_contact_tips1)).
                        tips2Text(ResourceUtils.getString(isZalo ? R.string.chat_zalo_tips2 : R.string.chat_contact_tips2));
                addAndShow(getFbTipsComponent().getRoot(), -1);
                visibleViews.add(getFbTipsComponent().getRoot());
            }
        } else {
            // The bind-contact header needs no suggested friends, contact permission closed and
            // the close flag not true; a null flag counts as not closed. onDetached resets the
            // flag to false.
            if(friendSize == 0 && ChatSessionViewModel.CONTACT_PERMISSION_CLOSED == state.mContactState) {

                boolean notShowClose = mViewModel.mClickCloseBindFb != null && mViewModel.mClickCloseBindFb.get() != null && mViewModel.mClickCloseBindFb.get();
                if (notShowClose == false) {
                    addAndShow(getBindContactView().getRoot(), 0);
                    visibleViews.add(getBindContactView().getRoot());
                }
            }

            if (ChatSessionViewModel.CONTACT_PERMISSION_OPEN == state.mContactState) {
                // The add-friends header needs the flag to be explicitly false; null keeps it
                // hidden. Every rebuild that shows it reports a show event.
                Boolean hasClosed = mViewModel.mAddFriendsHasClosed.get();
                if (hasClosed != null && hasClosed == false) {
                    addAndShow(getAddFriendsView().getRoot(), 0);
                    visibleViews.add(getAddFriendsView().getRoot());
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024335").put("function_id", "add_friend_show"));
                }
            }

            // Suggested friends while there are any (the bind-contact header shows without them),
            // then the Facebook friends suggested to add, which show themselves when there are any.
            if (friendSize > 0) {
                addAndShow(getSuggestedFriendView().getRoot(), -1);
                visibleViews.add(getSuggestedFriendView().getRoot());
            }
            // This box is placed once with addToHeader rather than addAndShow, so it is not in
            // allViews and its visibility is set only by its own adapter observer.
            if (getSuggestedFbView().getParent() == null) {
                addToHeader(getSuggestedFbView(), -1);
            }

            // The divider is inflated once and appended after the header components on its first
            // insertion.
            if (mChatdLVDividerView == null) {
                mChatdLVDividerView = LayoutInflater.from(mRoot.getContext()).inflate(R.layout.layout_chat_lv_divider, null);
            }
            addAndShow(mChatdLVDividerView, -1);
            visibleViews.add(mChatdLVDividerView);
        }

        // Runs after the header choices and before unShowAllViews, so a tip shown here is kept and
        // one not shown this pass is hidden.
        checkShowNotificationSwitchTipView();

        View channelComponent = getChannelGroupRecommendComponent().getRoot();
        // addToHeader detaches and re-appends the channel component on every pass, so it ends up
        // last in the header container.
        addToHeader(channelComponent, -1);

        unShowAllViews();

        ListView refreshableView = ((ChatSessionListComponent) getChatSessionView()).getPullToRefreshListView().getRefreshableView();
        // Removing first keeps the ListView from holding the same header twice, since
        // addHeaderView runs on every rebuild.
        refreshableView.removeHeaderView(mChatHeaderContainer);
        refreshableView.addHeaderView(mChatHeaderContainer);
        // The session list is added to llContent once; later passes find it already parented.
        if(getChatSessionView().getRoot().getParent() == null) {
            llContent.addView(getChatSessionView().getRoot());
        }
        MLog.info("ChatSessionPageWindow", "llContent setVisibility hasHideLoading:%b, size:%d", hasHideLoading, llContent.getChildCount());
        // hasHideLoading is always true here because of the early return above, so this shows
        // llContent.
        llContent.setVisibility(hasHideLoading ? VISIBLE : GONE);
    }

    //检查是否需要显示通知权限提醒
    private void checkShowNotificationSwitchTipView() {

        // The tip is shown only when notifications are off, the session list is non-empty, the
        // unread counts sum above zero and the last dismissal is at least one day old; the stored
        // time defaults to -1, meaning never dismissed. Example: dismissed 23 hours ago keeps it
        // hidden, 25 hours ago shows it.
        if (NotificationsUtils.isNotificationEnabled(getContext())) {
            return;
        }

        int unreadMsgCount = 0;
        List<ChatSession> chatSessionList = mViewModel.getChatSessionList().getValue();

        if (FP.empty(chatSessionList)) {
            return;
        }
        for (ChatSession chatSession : chatSessionList) {
            unreadMsgCount += chatSession.getUnReadCounts();
        }
        if (unreadMsgCount == 0) {
            return;
        }
        long lastDisappearTime = SettingFlags.getLongValue("tip_im_pop_disappear_time", -1L);
        if (lastDisappearTime != -1 && System.currentTimeMillis() - lastDisappearTime < TimeUtils.DAYS.toMillis(1)) {
            return;
        }
        showNotificationPrTipView();
    }

    //显示通知权限启动提醒
    private void showNotificationPrTipView() {
        if (notificationSwitchTipView == null) {
            // Inflated once against llContent without attaching, so its layout params are resolved
            // while the view is moved into the header.
            notificationSwitchTipView = LayoutInflater.from(getContext()).inflate(R.layout.im_notification_permission_tip_layout, llContent, false);
        }
        TextView tvDesc = notificationSwitchTipView.findViewById(R.id.tv_desc);
        // The description comes from a synchronous dispatcher call; a result that is not a String
        // leaves the layout's text unchanged.
        Object messageSync = MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.GET_PUSH_FLOAT_ALERT_TEST);
        if (messageSync instanceof String) {
            tvDesc.setText((String) messageSync);
        }
        // Detached first so addAndShow inserts it again at index 0, putting the tip at the top of
        // the header each time it is shown.
        if (notificationSwitchTipView.getParent() != null) {
            ((ViewGroup) notificationSwitchTipView.getParent()).removeView(notificationSwitchTipView);
        }
        addAndShow(notificationSwitchTipView, 0);
        notificationSwitchTipView.setVisibility(View.VISIBLE);
        visibleViews.add(notificationSwitchTipView);
        // Both buttons dismiss the tip and record the time, which starts the one-day quiet period
        // checked in checkShowNotificationSwitchTipView.
        notificationSwitchTipView.findViewById(R.id.iv_open).setOnClickListener(v -> {
            NotificationsUtils.openNotificationSetting(getContext());
            disappearNotificationPrTipsView();
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025571")
                    .put("function_id", "notification_pr_dialog_click")
                    .put("location", String.valueOf(5)));
        });
        notificationSwitchTipView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            disappearNotificationPrTipsView();
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025571")
                    .put("function_id", "notification_pr_dialog_close")
                    .put("location", String.valueOf(5)));
        });
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025571")
                .put("function_id", "notification_pr_dialog_show")
                .put("location", String.valueOf(5)));
    }

    //消失通知权限启动提醒View
    private void disappearNotificationPrTipsView() {
        // Stores the dismissal time read by checkShowNotificationSwitchTipView and hides the tip
        // at once, without waiting for the next rebuild.
        SettingFlags.setLongValue("tip_im_pop_disappear_time", System.currentTimeMillis());
        notificationSwitchTipView.setVisibility(View.GONE);
        visibleViews.remove(notificationSwitchTipView);
    }

    //bindFacebook 模块
    private IComponent getBindContactView() {
        if (mBindContactComponent == null) {
            mBindContactComponent = new BindFaceBookHeaderComponent(getContext(), mRoot, mViewModel);
        }
        return mBindContactComponent;
    }

    //Addfriend 模块
    private IComponent getAddFriendsView() {
        if (mAddFriendsComponent == null) {
            mAddFriendsComponent = new AddFriendsHeaderComponent(getContext(), mRoot, mViewModel);
        }
        return mAddFriendsComponent;
    }

    //推荐好友模块
    private IComponent getSuggestedFriendView() {
        if (mSuggestedFriendComponent == null) {
            // Unlike the other header components this one gets mChatHeaderContainer, so it may
            // only be called after onDataChanged has created that container.
            mSuggestedFriendComponent = new SuggestedFriendComponent(getContext(), mChatHeaderContainer, mViewModel,
                    mSuggestedFriendViewModel);
        }
        return mSuggestedFriendComponent;
    }

    /** A tips title and one row per suggested Facebook friend; hidden while there is none. */
    private View getSuggestedFbView() {
        if (mSuggestedFbView == null) {
            // Child 0 is the title row; the rows after it are rebuilt from the adapter on every
            // data change.
            YYLinearLayout box = new YYLinearLayout(getContext());
            box.setOrientation(YYLinearLayout.VERTICAL);
            box.addView(new SuggestedTipsComponent(getContext(), box).showIcon(false).showHeaderDiv(true)
                    .tips1Text(ResourceUtils.getString(R.string.fb_friends)).getRoot());
            SuggestedFriendAdapter adapter = new SuggestedFriendAdapter(mViewModel.getmSuggestedFbFriends());
            DataSetObserver rows = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Keeps the title and removes all rows. Example: three rows make four
                    // children, so removeViews(1, 3) leaves the title; if the list now holds one
                    // friend, one row is added and the box stays visible.
                    box.removeViews(1, box.getChildCount() - 1);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Each row is created with a null convert view, since the old rows were
                        // just removed.
                        box.addView(adapter.getView(i, null, box));
                    }
                    box.setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
                }
            };
            adapter.registerDataSetObserver(rows);
            // Runs once by hand so the box matches the current list before any change notification
            // arrives.
            rows.onChanged();
            mSuggestedFbView = box;
        }
        return mSuggestedFbView;
    }

    //ChatSession模块
    private IComponent getChatSessionView() {
        if (mChatSessionListComponent == null) {
            // The list component receives mPageState so it can follow onShow and onHide.
            mChatSessionListComponent = new ChatSessionListComponent(getContext(), mRoot, mSessionClickListener, mViewModel.getChatSessionList(),
                    mLongClickListener,KvoModuleManager.getModule(ImModule.class).getSessionMsgUIMapper(1),1, mBaseLayer);
            mChatSessionListComponent.setPageCallback(mPageState);
        }
        return mChatSessionListComponent;
    }

    private YYLinearLayout mChatHeaderContainer;
    private View mChatdLVDividerView;
    /**
     * Pairs each new session state with the current suggested-friend count, using 0 when that list
     * is null.
     */
    private Observer<ChatSessionViewModel.SessionDataState>  mViewStateObs = new Observer<SessionDataState>() {
        @Override
        public void onChanged(@Nullable SessionDataState sessionDataState) {
            MLog.info("vanda", "onChanged sessionDataState = " + sessionDataState, new Object[0]);
            List<SuggestFriendData> value = mSuggestedFriendViewModel.getSuggestedFriendDatas().getValue();
            onDataChanged(sessionDataState, value == null ? 0 : value.size());
        }
    };
    private View notificationSwitchTipView;
    private FbTipsComponent mFbTipsComponent;

    private FbTipsComponent getFbTipsComponent() {
        if (mFbTipsComponent == null) {
            mFbTipsComponent = new FbTipsComponent(getContext(), mRoot, mViewModel);
        }
        return mFbTipsComponent;
    }

    /**
     * Pairs each new friend list with the current session state; a null state makes onDataChanged
     * return at once.
     */
    private Observer<List<SuggestFriendData>> mFriendObs = new Observer<List<SuggestFriendData>>() {
        @Override
        public void onChanged(@Nullable List<SuggestFriendData> suggestFriendData) {
            onDataChanged(mViewModel.getSessionDataState().getValue(), suggestFriendData == null ? 0 : suggestFriendData.size());
        }
    };

    /**
     * Stores the dependencies and builds the static views; nothing is observed until the page is
     * attached.
     */
    public ChatSessionPage(Context context, IChatSessionPageCallback callBacks,
                           ChatSessionViewModel mViewModel,
                           SuggestedFriendViewModel suggestedFriendViewModel,
                           ChannelGroupRecommendViewModel channelGroupRecommendViewModel,
                           CrawlerGroupModel crawlerGroupModel,
                           final OnItemDataClickListener sessionClickListener,
                           final ITitleBarListener titleBarListener,
                           OnItemDataLongClickListener longClickListener, ViewGroup baseLayer) {
        super(context);

        mBaseLayer = baseLayer;
        mCallBacks = callBacks;

        this.mViewModel = mViewModel;
        this.mSuggestedFriendViewModel = suggestedFriendViewModel;
        this.mChannelGroupRecommendViewModel = channelGroupRecommendViewModel;

        this.mSessionClickListener = sessionClickListener;
        this.mLongClickListener = longClickListener;
        this.mTitleBarListener = titleBarListener;


        createView();
    }

    /**
     * Stacks the title bar, llContent and the loading layout vertically in mRoot. llContent and
     * the loading layout both ask for full height, and the loading tasks switch which one is
     * visible. The channel component is built eagerly at the end, so onAttach and onShow reach it
     * before the first rebuild.
     */
    private void createView() {
        YYLinearLayout container = new YYLinearLayout(getContext());
        mRoot = container;
        mTitleBar = LayoutInflater.from(getContext()).inflate(R.layout.im_chat_session_top_bar,null);
        llContent = new YYLinearLayout(getContext());

        mLoadingStatusLayout = new LoadingStatusLayout(getContext());

        container.setOrientation(YYLinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.chatsession_title_bar));
        mTitleBar.setLayoutParams(layoutParams);


        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llContent.setLayoutParams(layoutParams);
        llContent.setOrientation(YYLinearLayout.VERTICAL);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingStatusLayout.setLayoutParams(layoutParams);

        mTitleBar.setId(R.id.chat_tb_session);
        mTitleBar.setVisibility(VISIBLE);

        llContent.setId(R.id.chat_ll_content);

        mLoadingStatusLayout.setId(R.id.chat_status_layout);

        container.setBackgroundColor(ResourceUtils.getColor(R.color.white));

        container.addView(mTitleBar);
        container.addView(llContent);
        container.addView(mLoadingStatusLayout);

        addView(container);


        // Title bar taps forward to the listener; with a null listener they do nothing.
        mTitleBar.findViewById(R.id.iv_search).setOnClickListener(v -> {
            if (mTitleBarListener != null) {
                mTitleBarListener.onLeftBtnClick(v);
            }
        });

        mTitleBar.findViewById(R.id.iv_friend).setOnClickListener(v -> {
            if (mTitleBarListener != null) {
                mTitleBarListener.onRightBtnClick(v);
            }
        });
        //增加频道模块
        getChannelGroupRecommendComponent();
    }
    /**
     * Page visibility shared with the session list component: true after onShow, false after
     * onHide. LiveData.setValue must run on the main thread.
     */
    private MutableLiveData<Boolean> mPageState = new MutableLiveData<>();
    //Group channel recommend component
    private IComponent getChannelGroupRecommendComponent() {
        if (mChannelRecommendComponent == null) {
                mChannelRecommendComponent = new ChannelGroupRecommendComponent(getContext(), mChannelGroupRecommendViewModel);
        }
        return mChannelRecommendComponent;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetached();
    }

    /**
     * observeForever keeps the observers active without a lifecycle owner, so they stay registered
     * until onDetached removes them. Components not yet built are skipped.
     */
    public void onAttach() {
        if (mCallBacks != null) {
            mCallBacks.onAttached();
        }
        if (mViewModel != null) {
            mViewModel.getSessionDataState().observeForever(mViewStateObs);
        }
        if (mSuggestedFriendViewModel != null) {
            mSuggestedFriendViewModel.getSuggestedFriendDatas().observeForever(mFriendObs);
        }
        if (mChatSessionListComponent != null) {
            mChatSessionListComponent.onWindowAttach();
        }
        if (mChannelRecommendComponent != null) {
            mChannelRecommendComponent.onWindowAttach();
        }
        if (mSuggestedFriendComponent != null) {
            mSuggestedFriendComponent.onWindowAttach();
        }
    }

    public void onDetached() {
        if (mCallBacks != null) {
            mCallBacks.onDetached();
        }
        if (mViewModel != null) {
            // Resets the bind-contact close flag so that header can show again the next time the
            // page is attached.
            mViewModel.mClickCloseBindFb.set(false);
            mViewModel.getSessionDataState().removeObserver(mViewStateObs);
        }
        if (mSuggestedFriendViewModel != null) {
            mSuggestedFriendViewModel.getSuggestedFriendDatas().removeObserver(mFriendObs);
        }
        if (mChatSessionListComponent != null) {
            mChatSessionListComponent.onWindowDetach();
        }
        if (mChannelRecommendComponent != null) {
            mChannelRecommendComponent.onWindowDetach();
        }
        if (mSuggestedFriendComponent != null) {
            mSuggestedFriendComponent.onWindowDetach();
        }
    }

    /**
     * Closes the loading gate again, so the next showLoading covers the content and updates are
     * cached until the gate reopens.
     */
    public void resetWhenAccountChange() {
        hasHideLoading = false;
    }


    /**
     * Moves a view to the given index in the header container. Unlike addAndShow it leaves
     * visibility and allViews untouched.
     */
    private void addToHeader(View view, int index) {
        if (view != null && mChatHeaderContainer != null) {
            if (view.getParent() != null) {
                mChatHeaderContainer.removeView(view);
            }
            mChatHeaderContainer.addView(view, index);
        }
    }

    /**
     * Every view ever inserted through addAndShow; entries are never removed, so unShowAllViews
     * can hide those no longer wanted.
     */
    private Set<View> allViews = new HashSet<>();
    /**
     * Inserts a view into the header only if it has no parent, records it in allViews and makes it
     * visible. A view already in the header keeps its position.
     */
    private void addAndShow(View view, int index) {
        if (view != null && mChatHeaderContainer != null) {
            if (view.getParent() == null) {
                mChatHeaderContainer.addView(view, index);
                allViews.add(view);
            }
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides each tracked view not chosen in the current pass; views placed only with addToHeader
     * are never touched here.
     */
    private void unShowAllViews() {
        for (View view : allViews) {
            if (view != null && !visibleViews.contains(view)) {
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onShow(boolean fromTab) {
        mPageState.setValue(true);
        // Runs on every show but only has effect until the gate first opens.
        showLoading();
        if (mChannelRecommendComponent != null) {
            ((ChannelGroupRecommendComponent) mChannelRecommendComponent).onImPageShow();
        }
        KvoModuleManager.getModule(ImModule.class).onPageShow();
        IMTabReport.INSTANCE.msgPageShow();
    }

    @Override
    public void onHide(boolean fromTab) {
        KvoModuleManager.getModule(ImModule.class).onPageHide();
        mPageState.setValue(false);
        if (mChannelRecommendComponent != null) {
            ((ChannelGroupRecommendComponent) mChannelRecommendComponent).onImPageHide();
        }
    }

    public void onDestroy() {
        MLog.info("ChatSessionPageWindow", "onDestroy");
    }

    @Override
    public void onFriendRedPoint(int redPointCount) {
        if (mTitleBar != null) {
            TextView tvCount = mTitleBar.findViewById(R.id.red_point_count);
            View redView = mTitleBar.findViewById(R.id.red_point);
            // A negative count hides both markers, zero shows the plain dot, and a positive count
            // shows the number. Example: 7 shows "7" and 150 shows "99+".
            if (redPointCount < 0) {
                tvCount.setVisibility(GONE);
                redView.setVisibility(GONE);
            } else {
                if (redPointCount == 0) {
                    tvCount.setVisibility(GONE);
                    redView.setVisibility(VISIBLE);
                } else {
                    String count = redPointCount > 99 ? "99+" : String.valueOf(redPointCount);
                    tvCount.setText(count);
                    tvCount.setVisibility(VISIBLE);
                    redView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
