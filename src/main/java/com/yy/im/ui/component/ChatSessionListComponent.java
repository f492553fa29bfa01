/*
 * Builds the IM chat session list: a PullToRefreshListView bound to a ChatSessionAdapter that is
 * fed by a LiveData of sessions. A tap either opens a session, clearing its unread count and
 * posting global notifications, or, in remove mode, toggles the session in a pending-removal list
 * that setRemovable later turns into a stranger-session delete. When scrolling settles or page
 * visibility changes, the component sends exposure reports and online-state requests, with
 * idle-scroll handling and page hiding each limited to once per second. onInitItemWithData reports
 * each bound item and may show an operate guide over the first row, but only after setPageCallback
 * has supplied a page state that is true.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ISessionMsgUIMapper;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.im.R;
import com.yy.im.databinding.ImSessionListBinding;
import com.yy.im.hiido.OfficialDataReportManager;
import com.yy.im.interfaces.IComponent;
import com.yy.im.interfaces.OnItemDataClickListener;
import com.yy.im.interfaces.OnItemDataLongClickListener;
import com.yy.im.localpush.CommonPushType;
import com.yy.im.model.BbsNoticeEntranceSession;
import com.yy.im.model.ChannelEntranceMsg;
import com.yy.im.model.ChannelEntranceSession;
import com.yy.im.model.ChatSession;
import com.yy.im.model.CommonMsgChatSession;
import com.yy.im.model.GamePublicChatSession;
import com.yy.im.model.GamePushChatSession;
import com.yy.im.model.LikeMeSession;
import com.yy.im.model.OfficialAccountChatSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.model.StrangerEntranceSession;
import com.yy.im.model.WhoHasSeenMeSession;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.report.ChatSessionEventReporter;
import com.yy.im.report.LikeMeSessionEventReporter;
import com.yy.im.session.guide.SessionOperateGuideHandler;
import com.yy.im.ui.adapter.ChatSessionAdapter;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the adapter as the per-item init listener in the last step of the
 * constructor, so item reports and the guide run through onInitItemWithData.
 */
public class ChatSessionListComponent implements IComponent, ChatSessionAdapter.IInitItemWithDataListener {
    private View mRoot;
    private PullToRefreshListView mChatSession;
    private ChatSessionAdapter mAdapter;
    /**
     * Adapter count used for the last height calculation; it starts at 0, so an adapter that is
     * still empty on the first observation is not resized.
     */
    private int sessionCount = 0;
    /**
     * Passed unchanged to ImModule's click and long-click handlers.
     */
    private int from; // 代表页面来源
    /**
     * Created at most once, when the guide first appears; hiding the page removes its view but
     * leaves the field set.
     */
    private SessionOperateGuideHandler mSessionOperateGuideHandler;
    /**
     * Only the eight-argument constructor sets this; while it is null the operate guide is never
     * created.
     */
    private ViewGroup mBaseLayer;
    private LiveData<Boolean> mPageState;
    /**
     * Minimum unread count the first session needs before the operate guide is shown.
     */
    private static final int UNREAD_MSG_LIMIT = 10;
    /**
     * Idle-scroll time stamp. A suppressed event still refreshes it, so events 0.6s apart after
     * the first are all skipped: t=0 passes, t=0.6 is skipped and stored, t=1.2 is again only 0.6s
     * later.
     */
    private long mLastScrollIdleTime = 0;
    /**
     * Same debounce as mLastScrollIdleTime, applied to page-hidden events.
     */
    private long mLastShowTime = 0;

    /**
     * Sessions selected for deletion in remove mode; getReadyToRemoveSessions returns this same
     * list, not a copy.
     */
    private List<ChatSession> mReadyToRemoveSessions = new LinkedList<>();

    /**
     * Same as the shorter constructor, but also gives the guide a layer to draw on, which enables
     * the guide.
     */
    public ChatSessionListComponent(Context context, ViewGroup parent,
                                    final OnItemDataClickListener listener,
                                    final LiveData<List<ChatSession>> sessions,
                                    final OnItemDataLongClickListener longClickListener,
                                    ISessionMsgUIMapper msgSessionUIMapper, int from, ViewGroup baseLayer) {
        this(context, parent, listener, sessions, longClickListener, msgSessionUIMapper, from);
        mBaseLayer = baseLayer;
    }

    public ChatSessionListComponent(Context context, ViewGroup parent,
                                    final OnItemDataClickListener listener,
                                    final LiveData<List<ChatSession>> sessions,
                                    final OnItemDataLongClickListener longClickListener,
                                    ISessionMsgUIMapper msgSessionUIMapper, int from) {
        this.from = from;
        // Inflated with attachToParent false; parent only supplies layout params, and the caller
        // adds getRoot() itself.
        ImSessionListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.im_session_list, parent, false);
        Map<Integer, Integer> layoutIds = null;
        // Without a mapper the adapter gets an empty layout map and no height-sizing observer is
        // registered below.
        if (msgSessionUIMapper != null) {
            layoutIds = msgSessionUIMapper.getLayoutIds();
        } else {
            layoutIds = new HashMap<>();
        }
        mAdapter = new ChatSessionAdapter(sessions, layoutIds);
        binding.setAdapter(mAdapter);
        mRoot = binding.getRoot();
        mChatSession = binding.lvSession;
        // Pull-to-refresh is switched off, so the widget works only as a plain ListView wrapper.
        mChatSession.setPullToRefreshEnabled(false);
        mChatSession.getRefreshableView().setSelector(ResourceUtils.getDrawable(R.drawable.bg_item_transparent_selector));
        // Field initializers run before the constructor body, so listListener is already non-null
        // here.
        mChatSession.getRefreshableView().setOnScrollListener(listListener);
        mChatSession.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on header rows are ignored; later positions are shifted to data indices.
                if (position < mChatSession.getRefreshableView().getHeaderViewsCount()) {
                    return;
                }

                position = position - mChatSession.getRefreshableView().getHeaderViewsCount();
                // In remove mode the adapter's own list is read, because setRemovable stops the
                // adapter from being updated by the LiveData; otherwise the LiveData's current
                // value is used.
                List<ChatSession> chatSessions = mAdapter.isRemovable.get() ? mAdapter.getDatas() : sessions.getValue();
                // Guards against a tap on a footer or a list that shrank, which would otherwise
                // index past the end.
                if (!FP.empty(chatSessions) && position < FP.size(chatSessions)) {
                    ChatSession chatSession = chatSessions.get(position);
                    if (mAdapter.isRemovable.get()) {
                        // 点击是选择/取消要移除的session
                        if (chatSession.getRemoveSelected()) {
                            mReadyToRemoveSessions.remove(chatSession);
                        } else {
                            mReadyToRemoveSessions.add(chatSession);
                        }
                        chatSession.setRemoveSelected(!chatSession.getRemoveSelected());
                    } else {
                        // With no click listener a normal tap does nothing at all, including the
                        // unread reset below.
                        if (listener != null) {
                            // The unread-click report must run before the count is zeroed further
                            // down.
                            if (chatSession.getUnReadCounts() > 0) {
                                ChatSessionEventReporter.INSTANCE.reportMessageAccountUnreadClick(chatSession);
                            }
                            listener.onClickItem(view, chatSession, position);
                            chatSession.setIsNew(false);
                            // ImModule gets the raw ListView position with headers added back.
                            // Example: with 2 headers, a tap at position 3 reads data index 1 and
                            // passes 3.
                            KvoModuleManager.getModule(ImModule.class).handleClickItem(chatSession, view, position + mChatSession.getRefreshableView().getHeaderViewsCount(), from);
                            // Zeroes the count locally, then broadcasts so listeners of the global
                            // unread total recompute it.
                            chatSession.setUnReadCounts(0);
                            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));
                            // A BBS notice entry also marks all BBS notices read and clears the
                            // square notice.
                            if (chatSession instanceof BbsNoticeEntranceSession) {
                                NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.BBS_NOTICE_READ_ALL_MSG));
                                NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.BBS_SQUARE_NOTICE_CLEAR));
                            }
                        }
                    }
                }
            }
        });

        mChatSession.getRefreshableView().setOnItemLongClickListener((adapterView, view, position, id) -> {
            // Like a tap, a long press reads the adapter's copy in remove mode. It
            // returns true on every path, so a normal click never fires after a long press.
            position = position - mChatSession.getRefreshableView().getHeaderViewsCount();
            List<ChatSession> chatSessions = mAdapter.isRemovable.get() ? mAdapter.getDatas() : sessions.getValue();
            // A negative index means a header was long-pressed; the press is still consumed.
            if (position < 0
                    || FP.empty(chatSessions) || position >= chatSessions.size()) {
                return true;
            }
            // Without a long-click listener the press is consumed but not reported.
            if (longClickListener != null) {
                ChatSession chatSession = chatSessions.get(position);
                ChatSessionEventReporter.INSTANCE.reportLongPress(chatSession);
                KvoModuleManager.getModule(ImModule.class).handleLongClickItem(chatSession, view, position + mChatSession.getRefreshableView().getHeaderViewsCount(), from);
            }
            return true;
        });
        // Only a type-0 mapper sizes the list to its full content height, and it does so on every
        // session change.
        if (msgSessionUIMapper != null && msgSessionUIMapper.getType() == 0) {
            sessions.observeForever(new Observer<List<ChatSession>>() {
                @Override
                public void onChanged(@Nullable List<ChatSession> chatSessions) {
                    setListViewHeightBasedOnChildren();
                }
            });
        }
        mAdapter.setInitItemWithDataListener(this);
    }

    @Override
    public void setPageCallback(LiveData<Boolean> pageState) {
        mPageState = pageState;
        mPageState.observeForever(isPageShow -> {
            if (Boolean.FALSE.equals(isPageShow) && null != mSessionOperateGuideHandler) {
                mSessionOperateGuideHandler.removeGuideView();
            }

            if (Boolean.FALSE.equals(isPageShow)) {
                // A hide within a second of the previous one is skipped, but the time stamp still
                // moves forward.
                if ((System.currentTimeMillis() - mLastShowTime) < 1000) {
                    mLastShowTime = System.currentTimeMillis();
                    return;
                }
                mLastShowTime = System.currentTimeMillis();
                int firstVisiblePos = mChatSession.getRefreshableView().getFirstVisiblePosition();
                int lastVisiblePos = mChatSession.getRefreshableView().getLastVisiblePosition();
                int headerViewCount = mChatSession.getRefreshableView().getHeaderViewsCount();
                addReportShow(firstVisiblePos, lastVisiblePos, headerViewCount);
            } else {
                int firstVisiblePos = mChatSession.getRefreshableView().getFirstVisiblePosition();
                int lastVisiblePos = mChatSession.getRefreshableView().getLastVisiblePosition();
                int headerViewCount = mChatSession.getRefreshableView().getHeaderViewsCount();
                int footerViewCount = mChatSession.getRefreshableView().getFooterViewsCount();
                getUserOnlineState(firstVisiblePos, lastVisiblePos, headerViewCount, footerViewCount);

            }
        });
    }

    /**
     * 动态设置ListView的高度
     */
    private void setListViewHeightBasedOnChildren() {
        ListAdapter listAdapter = mChatSession.getRefreshableView().getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Height is recomputed only when the row count changes; rows that change in size without a
        // change in count keep the old height.
        if (sessionCount == listAdapter.getCount()) {
            return;
        }

        sessionCount = listAdapter.getCount();

        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured. Example: 3 rows of 60px
        // with a 2px divider give 180 + 2*2 = 184.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的条目
            View listItem = listAdapter.getView(i, null, mChatSession);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural
            // height whatever the width.
            listItem.measure(0, 0);  //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = mChatSession.getLayoutParams();
        params.height = totalHeight + (mChatSession.getRefreshableView().getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        mChatSession.setLayoutParams(params);
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Exposes the list widget so callers can add headers or footers; those shift the position math
     * in the click handlers and reports.
     */
    public PullToRefreshListView getPullToRefreshListView() {
        return mChatSession;
    }

    @Override
    public void onWindowAttach() {
        // Adapter start and destroy follow window attach and detach, so reattaching restarts it.
        if (mAdapter != null) {
            mAdapter.onStart();
        }
    }

    @Override
    public void onWindowDetach() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }


    @Override
    public void onInitItemWithData(View itemView, ChatSession chatSession, int position) {
        if (mPageState == null || Boolean.TRUE.equals(mPageState.getValue()) == false) { //页面不可见时都不可以上报
            return;
        }
        reportChatSession(chatSession);
        itemView.post(() -> {
            // Only row 0 can trigger the guide, and only with at least UNREAD_MSG_LIMIT unreads.
            // Example: 9 unread returns, 10 continues.
            if (chatSession != null && position == 0) {
                if (chatSession.getUnReadCounts() < UNREAD_MSG_LIMIT) { //未读消息条数不少于10才有引导
                    return;
                }
            } else { //第一条消息才有引导
                return;
            }
            // Visibility is checked again because the page may have hidden before the posted task
            // ran.
            if (null != mBaseLayer && Boolean.TRUE.equals(mPageState.getValue()) && mSessionOperateGuideHandler == null) {
                // 页面可见，并且未展示过，创建新的Guide
                mSessionOperateGuideHandler = new SessionOperateGuideHandler(mBaseLayer, itemView);
                mSessionOperateGuideHandler.showGuide();
            }
        });
    }

    /**
     * Each session type maps to its own report; the else-if chain means only the first matching
     * type reports.
     */
    private void reportChatSession(ChatSession chatSession) {
        if (chatSession instanceof GamePublicChatSession) {
            GamePublicChatSession session = ((GamePublicChatSession) chatSession);
            boolean isEntrancePage = KvoModuleManager.getModule(ImModule.class).getShowGamePublicEntrance();
            // 2 means the entrance page is shown, 1 means it is not.
            int from = isEntrancePage ? 2 : 1;
            if (session.getLastMessage() != null) {
                int jumpType = session.getLastMessage().getJumpType();
                OfficialDataReportManager.INSTANCE.reportMsgShow(session.getLastMessage().getReserve1(),
                        session.getLastMessage().getReserve3(), "1", isEntrancePage, from, jumpType);
            }
        } else if (chatSession instanceof OfficialAccountChatSession) {
            boolean isEntrancePage = KvoModuleManager.getModule(ImModule.class).getShowOfficialAccountEntrance();
            int from = isEntrancePage ? 2 : 1;
            OfficialAccountChatSession officialAccountChatSession = ((OfficialAccountChatSession) chatSession);
            ImMessageDBBean imMessageDBBean = officialAccountChatSession.getLastMessage();
            if (imMessageDBBean != null) {
                int jumpType = imMessageDBBean.getJumpType();
                int reserveInt1 = imMessageDBBean.getReserveInt1();
                String reserve1 = imMessageDBBean.getReserve1();
                // A last message with reserveInt1 of 3 and unread messages is reported with from
                // 5, not as the entrance page, and with reserve1 as its id instead of reserve5.
                if (reserveInt1 == 3 && chatSession.getUnReadCounts() > 0) {
                    from = 5;
                    isEntrancePage = false;
                }
                OfficialDataReportManager.INSTANCE.reportMsgShow(reserveInt1 == 3 ? reserve1 : imMessageDBBean.getReserve5(),
                        imMessageDBBean.getExtra(), String.valueOf(imMessageDBBean.getReserveInt1()), isEntrancePage, from, jumpType);
            }
        } else if (chatSession instanceof GamePushChatSession) {
            GamePushChatSession gamePushChatSession = ((GamePushChatSession) chatSession);
            // Message type is "6" when the last message's fromType is 2, otherwise "5".
            String msgType = "5";
            if (gamePushChatSession.getLastMessage().getFromType() == 2) {
                msgType = "6";
            }
            HiidoStatis.reportEventNow(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", msgType)
                    .put("message_id", gamePushChatSession.getLastMessage().getReserve3()) // 本条消息的唯一标识
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())) // 未读消息数
                    .put("is_include_no_action_strategy", "0"));
        } else if (chatSession instanceof CommonMsgChatSession) {
            CommonMsgChatSession commonMsgChatSession = ((CommonMsgChatSession) chatSession);
            ImMessageDBBean imMessageDBBean = commonMsgChatSession.getLastMessage();
            // Sessions without a last message report nothing. A reserve5 that parses as true
            // replaces the type with "7".
            if (imMessageDBBean == null) {
                return;
            }
            // The message type comes from the URL held in reserve1.
            String msgType = String.valueOf(CommonPushType.parseCommonTypeByUrl(imMessageDBBean.getReserve1()));
            String isPush = imMessageDBBean.getReserve5();
            if (StringUtils.isNotEmpty(isPush) && StringUtils.safeParseBoolean(isPush)) {
                msgType = "7";
            }
            HiidoStatis.reportEventNow(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", msgType)
                    .put("message_id", commonMsgChatSession.getLastMessage().getReserve3()) // 本条消息的唯一标识
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())) // 未读消息数
                    .put("is_include_no_action_strategy", "0"));
        } else if (chatSession instanceof LikeMeSession) {
            LikeMeSession likeMeSession = (LikeMeSession) chatSession;
            LikeMeSessionEventReporter.reportSessionShow(likeMeSession);
        } else if (chatSession instanceof SingleChatSession) {
            // Sends the personal unread report with the derived strategy type, then the generic
            // show event with the raw strategy flags.
            ChatSessionEventReporter.INSTANCE.reportPersonalUnreadShow(chatSession.getUid(), chatSession.getUnReadCounts(), parseStrategyType((SingleChatSession) chatSession));
            HiidoStatis.reportEventNow(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "2")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())) // 未读消息数
                    .put("is_include_no_action_strategy", ((SingleChatSession) chatSession).getStrategyType() > 0 ? "1" : "0")
                    .put("new_guide_strategy_type", String.valueOf(((SingleChatSession) chatSession).getNewGuideStrategyType())));
        } else if (chatSession instanceof StrangerEntranceSession) {
            HiidoStatis.reportEventNow(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "9")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())) // 未读消息数
                    .put("is_include_no_action_strategy", "0"));
        } else if (chatSession instanceof WhoHasSeenMeSession) {
            HiidoStatis.reportEventNow(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "10")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())));
        } else if (chatSession instanceof ChannelEntranceSession) {
            // A missing last message or channel item ends the report without sending anything.
            ChannelEntranceMsg channelEntranceMsg = (ChannelEntranceMsg) chatSession.getLastMessage();
            if (channelEntranceMsg == null) {
                return;
            }
            MyJoinChannelItem item = channelEntranceMsg.getMyJoinChannelItem();
            if (item == null) {
                return;
            }
            // Game-group entries use reportEvent instead of reportEventNow, unlike the other shows
            // in this method.
            if (item.source.equals("hago.game")) {
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "game_group_imtab_show")
                        .put("gameid", item.indieGameId));
            }
            // Only base-plugin channels are reported. The pid picks a label, and an unlisted pid
            // is still sent with an empty im_expose_type.
            if (item.source.equals("hago.channel") && item.mPluginData.getPluginId().equals("base")) {
                String eventValue = "";
                String pid = ((ChannelEntranceSession) chatSession).getPid();
                switch (pid) {
                    case "chat":
                        eventValue = "voice chat";
                        break;
                    case "ludoyuyinfang":
                        eventValue = "ludo";
                        break;
                    case "nihuawocai_yn":
                        eventValue = "draw&guess";
                        break;
                    case "party":
                        eventValue = "party";
                        break;
                }
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20023781")
                        .put("function_id", "message_show")
                        .put("message_type", "1")
                        .put("im_expose_type", eventValue)
                        .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())));
            }
        }
    }

    /**
     * A positive strategy type is returned as is. Otherwise new-guide types 1, 2 and 3 map to 4, 5
     * and 3, and any other value keeps the original. Example: strategy 0 with new-guide 2 returns
     * 5.
     */
    private int parseStrategyType(SingleChatSession chatSession) {
        int strategyType = chatSession.getStrategyType();
        if (strategyType <= 0) {
            switch (chatSession.getNewGuideStrategyType()) {
                case 1:
                    strategyType = 4;
                    break;
                case 2:
                    strategyType = 5;
                    break;
                case 3:
                    strategyType = 3;
                    break;
            }
        }
        return strategyType;
    }

    //滚动停止或页面隐藏时上报可见session的曝光
    private void addReportShow(int firstVisiblePos, int lastVisiblePos, int headerViewCount) {
        int firstPos = 0;
        int lastPos = 0;
        // lastVisiblePos is negative when no rows are visible, and then nothing is reported.
        if (lastVisiblePos >= 0) {
            // headerViewCount是head的个数,data的个数 = position - headerViewCount
            if (firstVisiblePos > headerViewCount) {
                firstPos = firstVisiblePos - headerViewCount;
            }
            lastPos = lastVisiblePos - headerViewCount;
            if (firstPos < 0 || lastPos < 0) { //数据的上边界和下边界,小于0的直接过滤
                return;
            }
            // If the last visible row is a footer its index passes the data size, and the whole
            // range is dropped, not trimmed.
            if (firstPos >= mAdapter.getDatas().size() || lastPos >= mAdapter.getDatas().size()) {
                return;
            }

            // The range is inclusive of lastPos, so the loop runs to lastPos + 1.
            for (int i = firstPos; i < lastPos + 1; i++) { //add时候过滤一下
                ChatSessionEventReporter.INSTANCE.addReportMessageAccountShow(mAdapter.getDatas().get(i));
            }
        }
    }

    //滚动停止或页面显示时拉取可见session的在线状态
    private void getUserOnlineState(int firstVisiblePos, int lastVisiblePos, int headerViewCount, int footerViewCount){
        // Same index math as addReportShow, but it trims one footer and collects ChatSession
        // objects, not uids, for ImModule.
        int firstPos = 0;
        int lastPos = 0;
        List<Object> uidList = new ArrayList();
        if (lastVisiblePos >= 0) {
            // headerViewCount是head的个数,data的个数 = position - headerViewCount
            if (firstVisiblePos > headerViewCount) {
                firstPos = firstVisiblePos - headerViewCount;
            }
            lastPos = lastVisiblePos - headerViewCount;
            // 如果是最后一个
            if (lastPos == mAdapter.getDatas().size()) {
                lastPos -= footerViewCount;
            }

            //数据的上边界和下边界,越界的直接过滤
            if (firstPos >= 0 && lastPos >= 0
                    && firstPos < mAdapter.getDatas().size() && lastPos < mAdapter.getDatas().size()) {
                for (int i = firstPos; i < lastPos + 1; i++) { //add时候过滤一下
                    uidList.add(mAdapter.getDatas().get(i));
                }
            }

            // Sent whenever any row is visible, even if the range check left the list empty.
            KvoModuleManager.getModule(ImModule.class).getUserOnlineState(uidList);
        }
    }

    /**
     * Only the idle state is handled; onScroll is left empty.
     */
    private AbsListView.OnScrollListener listListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Settles less than a second apart are skipped, with the same refreshing time
                    // stamp as the page-hidden debounce.
                    if ((System.currentTimeMillis() - mLastScrollIdleTime) < 1000) {
                        mLastScrollIdleTime = System.currentTimeMillis();
                        return;
                    }
                    mLastScrollIdleTime = System.currentTimeMillis();
                    int firstVisiblePos = view.getFirstVisiblePosition();
                    int lastVisiblePos = view.getLastVisiblePosition();
                    int headerViewCount = mChatSession.getRefreshableView().getHeaderViewsCount();
                    int footerViewCount = mChatSession.getRefreshableView().getFooterViewsCount();
                    addReportShow(firstVisiblePos, lastVisiblePos, headerViewCount);
                    getUserOnlineState(firstVisiblePos, lastVisiblePos, headerViewCount, footerViewCount);

                    break;
                default:
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Entering remove mode preselects every session. Leaving with bDelete sends the selected
     * session ids to deleteStrangerSessions; leaving without it just clears the selection.
     */
    public void setRemovable(boolean removable, boolean bDelete) {
        if (removable) {
            // 要进入删除状态时，需要把所有session标记为选中状态
            mReadyToRemoveSessions.clear();
            for (ChatSession session : mAdapter.getDatas()) {
                session.setRemoveSelected(true);
                mReadyToRemoveSessions.add(session);
            }
        }
        // The flag is set before the observer swap, and the click handlers read it to choose their
        // data source.
        mAdapter.isRemovable.set(removable);

        // While removable, the adapter stops observing, so new sessions cannot reshuffle rows
        // during selection; leaving remove mode registers it again.
        if (mAdapter.isRemovable.get()) {
            // 在要移除的状态下，要把adapter中的observer去掉，避免会有新的session来更新UI
            mAdapter.removeObserver();
        } else {
            mAdapter.registerObj();
        }

        if (!removable) {
            if (!bDelete) {
                mReadyToRemoveSessions.clear();
            } else {
                // Collects ids in selection order, pre-sizing the list to the number selected.
                List<String> sessionIds = new ArrayList<>(mReadyToRemoveSessions.size());
                for (ChatSession session : mReadyToRemoveSessions) {
                    sessionIds.add(session.getSessionId());
                }
                KvoModuleManager.getModule(ImModule.class).deleteStrangerSessions(sessionIds);
            }
        }
    }

    /**
     * Reads the adapter's flag, the same one the click handlers check.
     */
    public boolean getRemovable() {
        return mAdapter.isRemovable.get();
    }

    public List<ChatSession> getReadyToRemoveSessions() {
        return mReadyToRemoveSessions;
    }

}
