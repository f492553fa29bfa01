/*
 * Turns a LiveData list of chat sessions into a pull-to-refresh list whose pull gesture is turned
 * off, and sends taps and long-presses to ImModule. It also reports which sessions are shown, asks
 * for online states of the visible rows, and has a batch-removal mode. Whether
 * mAdapter.isRemovable is set decides if a tap opens a session or toggles its selection in
 * mReadyToRemoveSessions. Exposure reports from onInitItemWithData fire only after setPageCallback
 * has supplied mPageState and it holds TRUE. Scroll-idle and page-hide reports are throttled with
 * one-second timestamps.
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.abtest.newab.NAB;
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
import com.yy.hiyo.bbs.DiscoverABHelper;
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
 * The adapter calls onInitItemWithData for each row it binds, which drives per-row exposure
 * reports and the unread guide.
 */
public class StrangeChatSessionListComponent implements IComponent, ChatSessionAdapter.IInitItemWithDataListener {
    private View mRoot;
    private PullToRefreshListView mChatSession;
    private ChatSessionAdapter mAdapter;

    /**
     * Adapter count from the last height pass; it starts at 0, so an empty list never triggers a
     * measure pass.
     */
    private int sessionCount = 0;
    /**
     * Threshold for the guide: the row at position 0 must have at least this many unread messages.
     */
    private static final int UNREAD_MSG_LIMIT = 10;
    private int from;
    /**
     * Created lazily and never reset, so the guide is shown at most once for each component
     * instance.
     */
    private SessionOperateGuideHandler mSessionOperateGuideHandler;
    /**
     * Stays null when the seven-argument constructor is used, which keeps the guide from ever
     * showing.
     */
    private ViewGroup mBaseLayer;
    /**
     * Null until setPageCallback runs; while it is null or not TRUE, onInitItemWithData reports
     * nothing.
     */
    private LiveData<Boolean> mPageState;
    /**
     * Time of the last scroll-idle report, used for a one-second throttle.
     */
    private long mLastScrollIdleTime = 0L;
    /**
     * Time of the last page-hide report, used for the same one-second throttle.
     */
    private long mLastShowTime = 0L;
    /**
     * Sessions picked for deletion in removal mode; taps and setRemovable keep it in step with
     * each session's remove-selected flag.
     */
    private List<ChatSession> mReadyToRemoveSessions = new LinkedList<>();

    public StrangeChatSessionListComponent(Context context, ViewGroup container, OnItemDataClickListener<ChatSession> onItemDataClickListener, MutableLiveData<List<ChatSession>> liveData, OnItemDataLongClickListener<ChatSession> onItemLongClickListener, ISessionMsgUIMapper sessionMsgUIMapper, int from, ViewGroup baseLayer) {
        // Delegates all setup, then stores the layer the unread guide is attached to.
        this(context, container, onItemDataClickListener, liveData, onItemLongClickListener, sessionMsgUIMapper, from);
        mBaseLayer = baseLayer;
    }

    public StrangeChatSessionListComponent(Context context, ViewGroup container, OnItemDataClickListener<ChatSession> onItemDataClickListener, MutableLiveData<List<ChatSession>> liveData, OnItemDataLongClickListener<ChatSession> onItemLongClickListener, ISessionMsgUIMapper sessionMsgUIMapper, int from) {
        this.from = from;
        // Inflated without attaching to container, so the caller must add getRoot() itself.
        ImSessionListBinding imSessionListBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.im_session_list, container, false);
        Map<Integer, Integer> chatSessionLayoutMap = null;
        // Under AB value A the row layouts come from the mapper, or an empty map if there is none;
        // any other value maps key 0 to the stranger row layout.
        if (NAB.A.equals(DiscoverABHelper.getRecValue())) {
            if (sessionMsgUIMapper != null) {
                chatSessionLayoutMap = sessionMsgUIMapper.getLayoutIds();
            } else {
                chatSessionLayoutMap = new HashMap<>();
            }
        } else {
            chatSessionLayoutMap = new HashMap<>();
            chatSessionLayoutMap.put(0, R.layout.im_session_new_strange);
        }
        mAdapter = new ChatSessionAdapter(liveData,chatSessionLayoutMap);
        imSessionListBinding.setAdapter(mAdapter);
        mRoot = imSessionListBinding.getRoot();
        mChatSession = imSessionListBinding.lvSession;
        // Pulling is disabled, so the widget behaves as a plain ListView.
        mChatSession.setPullToRefreshEnabled(false);
        mChatSession.getRefreshableView().setSelector(ResourceUtils.getDrawable(R.drawable.bg_item_transparent_selector));
        mChatSession.getRefreshableView().setOnScrollListener(listListener);
        mChatSession.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Header rows are ignored and the position is shifted to a data index; with one
                // header, a tap at position 3 becomes index 2.
                if (position < mChatSession.getRefreshableView().getHeaderViewsCount()) {
                    return;
                }
                position = position - mChatSession.getRefreshableView().getHeaderViewsCount();

                // In removal mode the index refers to the adapter's own list, which setRemovable
                // preselects; otherwise it refers to the current LiveData value.
                List<ChatSession> value = mAdapter.isRemovable.get() ? mAdapter.getDatas() : liveData.getValue();

                // Guards against a tap on a footer or a stale position past the end of the list.
                if (FP.empty(value) || position >= FP.size(value)) {
                    return;
                }
                ChatSession chatSession = value.get(position);
                // Flips the session's selection flag and adds it to or removes it from the pending
                // list, so the two stay consistent.
                if (mAdapter.isRemovable.get()) {
                    if (chatSession.getRemoveSelected()) {
                        mReadyToRemoveSessions.remove(chatSession);
                    } else {
                        mReadyToRemoveSessions.add(chatSession);
                    }
                    chatSession.setRemoveSelected(!chatSession.getRemoveSelected());
                } else {
                    if (null != onItemDataClickListener) {
                        // The unread report has to come before the count is zeroed a few lines
                        // below.
                        if (chatSession.getUnReadCounts() > 0) {
                            ChatSessionEventReporter.INSTANCE.reportMessageAccountUnreadClick(chatSession);
                        }
                        onItemDataClickListener.onClickItem(view, chatSession, position);
                        chatSession.setIsNew(false);
                       // The listener got the data index, but ImModule gets the position with the
                       // header count added back.
                       KvoModuleManager.getModule(ImModule.class).handleClickItem(chatSession, view, mChatSession.getRefreshableView().getHeaderViewsCount()+ position, from);
                        // Zeroing unread and then broadcasting the change lets other unread
                        // counters refresh.
                        chatSession.setUnReadCounts(0);
                        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));
                        // Opening the BBS notice entrance also marks all its notices read and
                        // clears the square notice.
                        if (chatSession instanceof BbsNoticeEntranceSession){
                            NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.BBS_NOTICE_READ_ALL_MSG));
                            NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.BBS_SQUARE_NOTICE_CLEAR));
                        }
                    }
                }
            }

        });
        // Always returns true so the long-press is consumed; it reads the LiveData value even in
        // removal mode.
        mChatSession.getRefreshableView().setOnItemLongClickListener((parent, view, position, id) -> {
            int actualPosition = position - mChatSession.getRefreshableView().getHeaderViewsCount();
            List<ChatSession> value = liveData.getValue();
            if (position < mChatSession.getRefreshableView().getHeaderViewsCount() || FP.empty(value) || actualPosition >= value.size()) {
                return true;
            }
            if (null != onItemLongClickListener) {
                ChatSession chatSession = value.get(actualPosition);
                ChatSessionEventReporter.INSTANCE.reportLongPress(chatSession);
                ImModule imModule = KvoModuleManager.getModule(ImModule.class);
                // ImModule receives the raw list position, headers included, unlike the tap path.
                imModule.handleLongClickItem(chatSession, view, position, from);
            }
            return true;

        });
        // Only a type-0 mapper resizes the list to its full content height on each data change;
        // this observer is never removed.
        if (sessionMsgUIMapper != null && sessionMsgUIMapper.getType() == 0) {
            liveData.observeForever(new Observer<List<ChatSession>>() {
                @Override
                public void onChanged(@Nullable List<ChatSession> chatSessions) {
                    StrangeChatSessionListComponent.this.setListViewHeightBasedOnChildren();
                }
            });
        }
        // Registered last, so bind callbacks arrive only after the listeners above are in place.
        mAdapter.setInitItemWithDataListener(this);
    }

    @Override
    public void setPageCallback(LiveData<Boolean> state) {
        this.mPageState = state;
        mPageState.observeForever((Boolean isPageShow) -> {
            if (Boolean.FALSE.equals(isPageShow)) {
                if (mSessionOperateGuideHandler != null) mSessionOperateGuideHandler.removeGuideView();
            }
            if (Boolean.FALSE.equals(isPageShow)) {
                // A hide within one second of the previous hide just moves the timestamp forward,
                // so hides that keep coming less than a second apart never report.
                if (System.currentTimeMillis() - mLastShowTime < 1000) {
                    mLastShowTime = System.currentTimeMillis();
                    return;
                }
                mLastShowTime = System.currentTimeMillis();
                int firstPosition = mChatSession.getRefreshableView().getFirstVisiblePosition();
                int lastPosition = mChatSession.getRefreshableView().getLastVisiblePosition();
                int headerCount = mChatSession.getRefreshableView().getHeaderViewsCount();
                addReportShow(firstPosition, lastPosition, headerCount);
            } else {
                //只进行联网请求获取在线状态
                int firstPosition = mChatSession.getRefreshableView().getFirstVisiblePosition();
                int lastPosition = mChatSession.getRefreshableView().getLastVisiblePosition();
                int headerCount = mChatSession.getRefreshableView().getHeaderViewsCount();
                int footerCount = mChatSession.getRefreshableView().getFooterViewsCount();
                getUserOnlineState(firstPosition, lastPosition, headerCount, footerCount);
            }

        });
    }
    /**
     * Sums the measured heights of every row, plus a divider between each pair, and sets that as
     * the list height. For example, three 60px rows with a 1px divider give 182. Each row is built
     * with a null convertView and measured with unspecified specs.
     */
    private void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = mChatSession.getRefreshableView().getAdapter();
        if (null == listAdapter) {
            return;
        }
        // Skips the pass when the row count has not changed, so content changes that keep the
        // count do not resize the list.
        if(sessionCount == listAdapter.getCount()){
            return;
        }
        sessionCount = listAdapter.getCount();
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, mChatSession);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = mChatSession.getLayoutParams();
        params.height = totalHeight + (mChatSession.getRefreshableView().getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        mChatSession.setLayoutParams(params);
    }
    @Override

    public View getRoot() {
        return mRoot;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mChatSession;
    }

    @Override
    public void onWindowAttach() {
        if(mAdapter!=null){
            mAdapter.onStart();
        }
    }


    @Override
    public void onWindowDetach() {

        if(mAdapter!=null){
            mAdapter.onDestroy();
        }

    }

    @Override
    public void onInitItemWithData(View view, ChatSession o, int position) {
        if (mPageState == null || !Boolean.TRUE.equals(mPageState.getValue())) return;
        reportChatSession(o);
        // Posted so the guide is anchored after the row has been laid out. It runs only for row 0
        // with at least UNREAD_MSG_LIMIT unread, a base layer present, and the page still visible
        // when the post runs.
        view.post(() -> {
            if (o == null) return;
            if (position == 0 && o.getUnReadCounts() >= UNREAD_MSG_LIMIT && mBaseLayer != null && Boolean.TRUE.equals(mPageState.getValue())) {
                if (mSessionOperateGuideHandler == null) {
                    mSessionOperateGuideHandler = new SessionOperateGuideHandler(mBaseLayer, view);
                    mSessionOperateGuideHandler.showGuide();
                }
            }
        });

    }

    /**
     * Sends exposure events that depend on the session's concrete type. The first matching
     * instanceof branch wins, so each session goes through one branch at most.
     */
    private void reportChatSession(ChatSession chatSession) {
        if (chatSession instanceof GamePublicChatSession) {
            GamePublicChatSession session = (GamePublicChatSession) chatSession;
            boolean entryPage = KvoModuleManager.getModule(ImModule.class).getShowGamePublicEntrance();
            // Page is 2 when the game public entrance is shown, otherwise 1.
            int page = entryPage ? 2 : 1;
            if (session.getLastMessage() != null) {
                int jumpType = session.getLastMessage().getJumpType();
                OfficialDataReportManager.INSTANCE.reportMsgShow(session.getLastMessage().getReserve1(),
                        session.getLastMessage().getReserve3(), "1", entryPage, page, jumpType);
            }
        } else if (chatSession instanceof OfficialAccountChatSession) {
            boolean entryPage = KvoModuleManager.getModule(ImModule.class).getShowOfficialAccountEntrance();
            int page = entryPage ? 2 : 1;
            OfficialAccountChatSession session = (OfficialAccountChatSession) chatSession;
            ImMessageDBBean message = session.getLastMessage();
            if (message != null) {
                int jumpType =message.getJumpType();
                int type = message.getReserveInt1();
                String said = message.getReserve1();
                // A type-3 message with unread count overrides page to 5 and entryPage to false,
                // and reports reserve1 as the id instead of reserve5.
                if(type==3&&chatSession.getUnReadCounts()>0){
                    page=5;
                    entryPage=false;
                }
                OfficialDataReportManager.INSTANCE.reportMsgShow(type==3? said:message.getReserve5(),
                        message.getExtra(), String.valueOf(message.getReserveInt1()), entryPage, page, jumpType);
            }
        } else if (chatSession instanceof GamePushChatSession) {
            GamePushChatSession session = (GamePushChatSession) chatSession;
            // Type is "5" by default and "6" when the last message's fromType is 2.
            String type = "5";
            if (session.getLastMessage().getFromType() == 2) {
                type = "6";
            }
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", type)
                    .put("message_id", session.getLastMessage().getReserve3())
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())).put("is_include_no_action_strategy", "0"));
        } else if (chatSession instanceof CommonMsgChatSession) {
            CommonMsgChatSession session = (CommonMsgChatSession) chatSession;
            ImMessageDBBean dbBean = session.getLastMessage();
            if (dbBean == null) return;
            // The type comes from the URL in reserve1, but it is forced to "7" when reserve5
            // parses as boolean true.
            String type = String.valueOf(CommonPushType.parseCommonTypeByUrl(dbBean.getReserve1()));
            String strategType = dbBean.getReserve5();
            if (StringUtils.isNotEmpty(strategType) && StringUtils.safeParseBoolean(strategType)) {
                type = "7";
            }
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", type)
                    .put("message_id", session.getLastMessage().getReserve3())
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())).put("is_include_no_action_strategy", "0"));
        } else if (chatSession instanceof LikeMeSession) {
            LikeMeSession session = (LikeMeSession) chatSession;
            LikeMeSessionEventReporter.reportSessionShow(session);
        } else if (chatSession instanceof SingleChatSession) {
            // Sends two events. The first uses the mapped strategy type from parseStrategyType;
            // the second's flag is "1" only when the raw strategy type is positive.
            ChatSessionEventReporter.INSTANCE.reportPersonalUnreadShow(chatSession.getUid(), chatSession.getUnReadCounts(), parseStrategyType((SingleChatSession)chatSession));
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "2")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())).put("is_include_no_action_strategy", ((SingleChatSession) chatSession).getStrategyType() > 0 ? "1" : "0")
                    .put("new_guide_strategy_type", String.valueOf(((SingleChatSession) chatSession).getNewGuideStrategyType())));
        } else if (chatSession instanceof StrangerEntranceSession){
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "9")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())).put("is_include_no_action_strategy", "0"));
        } else if (chatSession instanceof WhoHasSeenMeSession){
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "10")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())));
        } else if (chatSession instanceof ChannelEntranceSession) {
            // The last message is cast to ChannelEntranceMsg; game-sourced items get their own
            // event with the indie game id.
            ChannelEntranceMsg msg = (ChannelEntranceMsg) chatSession.getLastMessage();
            MyJoinChannelItem item;
            if (msg != null && (item = msg.getMyJoinChannelItem()) != null) {
                if(item.source.equals("hago.game")){
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                            .put("function_id", "game_group_imtab_show")
                            .put("gameid",item.indieGameId));
                }
                // Only base-plugin channel items report here; a pid not listed in the switch
                // leaves exposeType empty.
                if(item.source.equals("hago.channel")&&item.mPluginData.getPluginId().equals("base")){
                    String exposeType="";
                    switch (((ChannelEntranceSession)chatSession).getPid()){
                        case "chat":
                            exposeType="voice chat";
                            break;
                        case ("party"):
                            exposeType="party";
                            break;
                        case "nihuawocai_yn":
                            exposeType="draw&guess";
                            break;
                        case "ludoyuyinfang":
                            exposeType="ludo";
                            break;
                    }
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                            .put("function_id", "message_show")
                            .put("message_type", "1")
                            .put("im_expose_type", exposeType)
                            .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts())));
                }
            }
        }
    }

    /**
     * Keeps a positive strategy type. Otherwise the new-guide type is mapped 1→4, 2→5, 3→3, and
     * any other value returns the original. For example, 0 with new-guide 2 returns 5.
     */
    private int parseStrategyType(SingleChatSession chatSession) {
        //老策略type无效时,把新手策略type映射为上报用的策略type
        int finalStrategyType = chatSession.getStrategyType();
        if (finalStrategyType <= 0) {
            switch (chatSession.getNewGuideStrategyType()) {
                case 1:
                    finalStrategyType = 4;
                    break;
                case 2:
                    finalStrategyType = 5;
                    break;
                case 3:
                    finalStrategyType = 3;
                default:
                    break;
            }
        }
        return finalStrategyType;
    }


    /**
     * Turns visible list positions into adapter indices and asks ImModule for the online state of
     * those sessions. Nothing is sent when lastPosition is negative, which means no rows are
     * visible.
     */
    private void getUserOnlineState(int firstPosition, int lastPosition, int headerCount, int footerCount) {

        int firstPos = 0;
        int lastPos = 0;
        List<Object> list = new ArrayList<Object>();
        if (lastPosition >= 0) {
            // firstPos stays 0 unless the first visible position is past the headers, so a visible
            // header maps to data index 0.
            if (firstPosition > headerCount) {

                firstPos = firstPosition - headerCount;
            }
            lastPos = lastPosition - headerCount;
            // A last position equal to the data size means the footer is visible, so footerCount
            // is taken off. With 1 header, 5 rows and 1 footer, positions 0..6 map to indices
            // 0..4.
            if (lastPos == mAdapter.getDatas().size()) {
                lastPos = lastPos - footerCount;
            }
            // If either end falls outside the data, the list stays empty but the request is still
            // sent.
            if (firstPos >= 0 && lastPos >= 0 && firstPos < mAdapter.getDatas().size() && lastPos < mAdapter.getDatas().size()) {
                for (int i = firstPos; i < lastPos + 1; i++) {
                    list.add(mAdapter.getDatas().get(i));
                }
            }

            KvoModuleManager.getModule(ImModule.class).getUserOnlineState(list);
        }
    }

    /**
     * Uses the same position-to-index mapping without the footer step, and queues a show report
     * for each session in range.
     */
    private void addReportShow(int firstPosition, int lastPosition, int headerCount) {
        int firstPos = 0;
        int lastPos = 0;
        if (lastPosition >= 0) {
            if (firstPosition > headerCount) {

                firstPos = firstPosition - headerCount;
            }
            lastPos = lastPosition - headerCount;
            // Rows are queued only when both mapped ends fall inside the adapter data.
            if (firstPos >= 0 && lastPos >= 0 && firstPos < mAdapter.getDatas().size() && lastPos < mAdapter.getDatas().size()) {
                for (int i = firstPos; i < lastPos + 1; i++) {
                    ChatSessionEventReporter.INSTANCE.addReportMessageAccountShow(mAdapter.getDatas().get(i));
                }
            }
        }
    }

    /**
     * On each scroll-idle, it reports visible rows and requests their online states, throttled the
     * same way as page hides. An idle within one second of the previous idle only refreshes the
     * timestamp.
     */
    private AbsListView.OnScrollListener listListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (System.currentTimeMillis() - mLastScrollIdleTime < 1000) {
                    mLastScrollIdleTime = System.currentTimeMillis();
                    return;
                }
                mLastScrollIdleTime = System.currentTimeMillis();
                addReportShow(view.getFirstVisiblePosition(), view.getLastVisiblePosition(), mChatSession.getRefreshableView().getHeaderViewsCount());
                getUserOnlineState(view.getFirstVisiblePosition(), view.getLastVisiblePosition(), mChatSession.getRefreshableView().getHeaderViewsCount(), mChatSession.getRefreshableView().getFooterViewsCount());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Entering removal mode preselects every adapter session. The flag is then set, and the
     * adapter's observer is detached in removal mode and registered again when it ends. On
     * leaving, storeReadyToRemove chooses between deleting the selected session ids and discarding
     * the selection.
     */
    public void setRemovable(boolean removable, boolean storeReadyToRemove) {
        if (removable) {
            mReadyToRemoveSessions.clear();
            for (ChatSession chatSession : mAdapter.getDatas()) {
                chatSession.setRemoveSelected(true);
                mReadyToRemoveSessions.add(chatSession);
            }
        }
        mAdapter.isRemovable.set(removable);
        if (mAdapter.isRemovable.get()) {
            mAdapter.removeObserver();
        } else {
            mAdapter.registerObj();
        }
        if (!removable) {
            if (storeReadyToRemove) {
                // Collects the session ids of every pending session and hands them to ImModule for
                // deletion; the pending list itself is not cleared in this branch.
                List<String> ids = new ArrayList<>(mReadyToRemoveSessions.size());
                for (ChatSession msg : mReadyToRemoveSessions) {
                    ids.add(msg.getSessionId());
                }
                KvoModuleManager.getModule(ImModule.class).deleteStrangerSessions(ids);
            } else {
                mReadyToRemoveSessions.clear();
            }
        }
    }

    public boolean getRemovable() {
        return mAdapter.isRemovable.get();
    }

    /**
     * Returns the live internal list, so any change a caller makes alters the pending selection.
     */
    public List<ChatSession> getReadyToRemoveSessions() {
        return mReadyToRemoveSessions;
    }


}
