/*
 * Drives the chat-session tab: it lazily builds the session page and four view models, passes
 * window lifecycle events (attach, show, hide, detach) on to them, and on each show queries a
 * posts notice, pulls new messages and reports list counts. Clicks on session items are routed by
 * session subtype to report statistics, mark the session updated in the IM module, or push one of
 * three cached sub-list windows. The window fields stay set until the window manager reports that
 * window detached, and attach and detach send enter and exit notifications. The first show that
 * finds the IM service also runs a one-time local cleanup of stored messages in one session.
 */
package com.yy.im.controller;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;
import com.yy.hiyo.channel.base.service.IChannel;
import com.yy.hiyo.channel.base.service.plugin.IPluginService;
import com.yy.hiyo.im.ContactUtils;
import com.yy.hiyo.im.IChatSessionController;
import com.yy.hiyo.im.IChatSessionPage;
import com.yy.hiyo.im.IMsgReceiveService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.ITitleBarListener;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.im.interfaces.OnItemDataClickListener;
import com.yy.im.interfaces.OnItemDataLongClickListener;
import com.yy.im.model.ChatSession;
import com.yy.im.model.GamePublicChatSession;
import com.yy.im.model.GamePublicEntranceSession;
import com.yy.im.model.OfficialAccountChatSession;
import com.yy.im.model.OfficialAccountEntranceSession;
import com.yy.im.model.PublicChatSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.model.StrangerEntranceSession;
import com.yy.im.model.WhoHasSeenMeSession;
import com.yy.im.module.room.callback.IChatSessionPageCallback;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.report.ChatSessionEventReporter;
import com.yy.im.ui.window.ChatSessionPage;
import com.yy.im.ui.window.GamePublicSessionWindow;
import com.yy.im.ui.window.StrangerSessionWindow;
import com.yy.im.ui.window.chattab.ChatTabPage;
import com.yy.im.viewmodel.BizViewModel;
import com.yy.im.viewmodel.ChannelGroupRecommendViewModel;
import com.yy.im.viewmodel.ChatSessionViewModel;
import com.yy.im.viewmodel.CrawlerGroupModel;
import com.yy.im.viewmodel.SuggestedFriendViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import ikxd.msg.PullType;

import java.util.List;

import net.ihago.bbs.srv.mgr.GetNewPostsNoticeReq;
import net.ihago.bbs.srv.mgr.GetNewPostsNoticeRes;

/**
 * 聊天会话
 */
public class ChatSessionController extends DefaultWindowController implements OnItemDataClickListener<ChatSession>,
        OnItemDataLongClickListener<ChatSession>,
        IChatSessionPageCallback, IChatSessionController {
    public static final String TAG = "ChatSessionController";
    private ChatSessionViewModel mViewModel;// 消息会话viewModel
    private IChatSessionPage mChatPage;// 聊天会话界面
    private SuggestedFriendViewModel mSuggestedFriendViewModel;//推荐好友
    private ChannelGroupRecommendViewModel mChannelGroupRecommendViewModel;//工会点赞群推荐
    private CrawlerGroupModel mCrawlerGroupModel;//搜索好友推荐帮派
    /**
     * Cached after the first open and reused; onWindowDetach nulls it so the next open builds a
     * new window.
     */
    private StrangerSessionWindow mStrangerWindow;
    private GamePublicSessionWindow mGamePublicSessionWindow;
    /**
     * Also a GamePublicSessionWindow, but kept in its own field so the attach, detach and show
     * callbacks can tell the official-account list apart from the game-public list.
     */
    private GamePublicSessionWindow mOfficialAccountWindow;

    /**
     * Set to false by the first pullOfficeMsg that finds ImService, so the cleanup starts at most
     * once per controller instance, even when the message box turns out to be null.
     */
    private boolean isCheckOfficeMsg = true;//刚进消息列表判断是否需要本地清理旧版本官方账号消息

    /**
     * Subscribes to the global notification center; notify then matches each id, and an account
     * change resets the page.
     */
    public ChatSessionController(Environment env) {
        super(env);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_CHAT_SESSION_PAGE_SHOW_LOADING, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
    }

    @Override
    public void onShow(boolean firstShow) {
        // No callback is passed, so showing the view models does not wait for the permission
        // result.
        PermissionHelper.requestLocationPermission(getActivity(), null, false);
        onShown(firstShow);
    }

    /**
     * Each init helper creates its view model once through BizViewModel.getVM with the activity,
     * service manager and dialog manager and keeps it in a field; later calls do nothing.
     */
    private void initChatVM() {
        if (mViewModel == null) {
            mViewModel = BizViewModel.getVM(getActivity(),
                    ChatSessionViewModel.class, getServiceManager(), mDialogLinkManager);
        }
    }

    //推荐好友
    private void initSuggestVM() {
        if (mSuggestedFriendViewModel == null) {
            mSuggestedFriendViewModel = BizViewModel.getVM(getActivity(),
                    SuggestedFriendViewModel.class, getServiceManager(), mDialogLinkManager);
        }
    }

    //推荐点赞群
    private void initChannelGroupRecommendVM() {
        if (mChannelGroupRecommendViewModel == null) {
            mChannelGroupRecommendViewModel = BizViewModel.getVM(getActivity(),
                    ChannelGroupRecommendViewModel.class, getServiceManager(), mDialogLinkManager);
        }
    }

    private void initCrawlerGroupVM() {
        if (mCrawlerGroupModel == null) {
            mCrawlerGroupModel = BizViewModel.getVM(getActivity(),
                    CrawlerGroupModel.class, getServiceManager(), mDialogLinkManager);
        }
    }

    /**
     * After this call all four fields are set, so the lifecycle methods below can use them; their
     * null checks matter only if getVM returns null.
     */
    private void initVm() {
        initChatVM();
        initSuggestVM();
        initChannelGroupRecommendVM();
        initCrawlerGroupVM();
    }

    @Override
    public void notify(Notification notification) {
        // The base controller handles the notification first, then the ids below are matched.
        super.notify(notification);
        if (notification.id == ImNotificationDef.IM_CHAT_SESSION_PAGE_SHOW_LOADING) {
        } else if (notification.id == ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING) {
        } else if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            // Only a page that has already been built needs resetting.
            if (mChatPage != null) {
                mChatPage.resetWhenAccountChange();
            }
        } else if (notification.id == NotificationIdDef.CHANNEL_ENTERED) {
            // extObj carries the channel id; each lookup step stops on null, so the timestamps are
            // written only for a channel with a non-empty current plugin id.
            if (notification.extObj instanceof String) {
                IChannelCenterService service = ServiceManagerProxy.getService(IChannelCenterService.class);
                if (service != null) {
                    IChannel channel = service.getChannel((String) notification.extObj);
                    if (channel != null) {
                        IPluginService pluginService = channel.getPluginService();
                        if (pluginService != null) {
                            ChannelPluginData pluginData = pluginService.getCurPluginData();
                            if (pluginData != null) {
                                String pluginId = pluginData.getPluginId();
                                if (!TextUtils.isEmpty(pluginId)) {
                                    // Records the current time in SettingFlags under a fixed key.
                                    if (pluginId.equals("MLBB")) {
                                        // 进入MBBL
                                        SettingFlags.setLongValue("key_time_to_enter_mbll_room", System.currentTimeMillis());

                                    }

                                    // This check sits inside the non-empty plugin id branch, so a
                                    // channel entered with game_extend "gangup" but no plugin id
                                    // records no timestamp.
                                    if (channel.getEnterParam() != null) {
                                        Object game_extend = channel.getEnterParam().getExtra("game_extend", null);
                                        if (game_extend instanceof String && "gangup".equals(game_extend)) {
                                            //通过deeplink进入
                                            SettingFlags.setLongValue("KEY_TIME_TO_ENTER_MBLL_FROM_DEEPLINK", System.currentTimeMillis());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Opening the stranger list through the dispatcher reuses the same cached window as a
        // click on the stranger entrance.
        if (message.what == ImBaseMsgDef.OPEN_CHAT_STRANGER_PAGE) {
            openStrangerWindow();
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Lets callers get this controller synchronously through the dispatcher; any other message
        // id yields null.
        if (msg.what == ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER) {
            return this;
        }
        return null;
    }

    private void createChatPage() {
        // The view models are made before the page is constructed; once set, the page is reused
        // until destroyChatPageView clears it.
        if (null == mChatPage) {
            initVm();
            mChatPage = new ChatTabPage(mContext);
        }
    }


    private void querySquareEntrance() {
        // Sends an empty request; on success with a notice, the notice goes to the chat view
        // model, otherwise only the code and message are logged.
        GetNewPostsNoticeReq req = new GetNewPostsNoticeReq.Builder().build();
        ProtoManager.getInstance().sendRpc(req, new IProtoCallback<GetNewPostsNoticeRes>() {
            @Override
            public void onResponse(@NonNull GetNewPostsNoticeRes message, long ecode, String emsg) {
                if (ProtoManager.isSuccessCode(ecode) && message.notice != null) {
                    MLog.info(TAG, "querySquareEntrance onResponse id: %s content: %s  type: %s",
                            message.notice.topic_id, message.notice.content, message.notice.type);
                    // If the view model is absent when the reply arrives, the notice is dropped.
                    if (mViewModel != null) {
                        mViewModel.setPostsNotice(message.notice);
                    }
                } else {
                    MLog.info(TAG, "querySquareEntrance onResponse error code: %s msg: %s", ecode, emsg);
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean firstTry) {
                MLog.info(TAG, "querySquareEntrance retryWhenTimeout");
                // Returning false in both retry hooks means a timeout or error is not retried; the
                // next show sends a fresh request.
                return false;
            }

            @Override
            public boolean retryWhenError(boolean shouldRetry, String reason, int code) {
                MLog.info(TAG, "querySquareEntrance retryWhenError code: %s  msg: %s", code, reason);
                return false;
            }
        });
    }

    @Nullable
    @Override
    public IChatSessionPage getChatSessionPage() {
        // Creates the page on the first call and returns the same instance afterwards.
        createChatPage();
        return mChatPage;
    }

    /**
     * Builds a new page view on every call, with the view models (made first when missing). It
     * needs a current window for its base layer.
     */
    @Override
    public View getChatPageView() {
        initVm();
        return new ChatSessionPage(mContext, this,
                mViewModel, mSuggestedFriendViewModel, mChannelGroupRecommendViewModel, mCrawlerGroupModel,
                this, new ITitleBarListener() {
            @Override
            public void onLeftBtnClick(View view) {
                MsgDispatcher.getInstance().sendMessage(AppbaseMsgDef.OPEN_HOME_SEARCH_WINDOW, 3);
            }

            @Override
            public void onRightBtnClick(View view) {
                MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_FRIEND_LIST_PAGE);
            }
        }, this, getCurrentWindow().getBaseLayer());
    }

    @Override
    public void onAttached() {
        // All four view models get attach and detach, whereas only the chat and suggested-friend
        // models get show and hide.
        initVm();
        if (mViewModel != null) {
            mViewModel.onWindowAttach();
        }
        if (mSuggestedFriendViewModel != null) {
            mSuggestedFriendViewModel.onWindowAttach();
        }
        if (mChannelGroupRecommendViewModel != null) {
            mChannelGroupRecommendViewModel.onWindowAttach();
        }
        if (mCrawlerGroupModel != null) {
            mCrawlerGroupModel.onWindowAttach();
        }
    }

    @Override
    public void onDetached() {
        if (mViewModel != null) {
            mViewModel.onWindowDetach();
        }
        if (mSuggestedFriendViewModel != null) {
            mSuggestedFriendViewModel.onWindowDetach();
        }
        if (mChannelGroupRecommendViewModel != null) {
            mChannelGroupRecommendViewModel.onWindowDetach();
        }
        if (mCrawlerGroupModel != null) {
            mCrawlerGroupModel.onWindowDetach();
        }
    }

    @Override
    public void backShown() {

    }

    @Override
    public void destroyChatPageView() {
        // The field is nulled even when it is already null, so the next getChatSessionPage builds
        // a fresh ChatTabPage.
        if (mChatPage != null) {
            mChatPage.onDestroy();
        }
        mChatPage = null;
    }

    private void onShown(boolean firstShow) {
        // Runs on every show, not only the first: the posts notice query and the message pull are
        // sent each time.
        initVm();
        if (mViewModel != null) {
            mViewModel.onWindowShow();
        }

        if (mSuggestedFriendViewModel != null) {
            mSuggestedFriendViewModel.onWindowShow();
        }

        if (mChatPage != null) {
            mChatPage.onShow(firstShow);
        }

        querySquareEntrance();
        pullOfficeMsg();

        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                .put("function_id", "show"));

        // Counts are read from ImModule here and again in onHide, so the enter and exit reports
        // bracket one visit to the list.
        ImModule imModule = KvoModuleManager.getModule(ImModule.class);
        ChatSessionEventReporter.INSTANCE.reportEnterListCount(imModule.getMessageListCount(), imModule.getUnreadMessageCount(), imModule.getUnreadRedCount());
    }

    private void pullOfficeMsg() {
        // Without ImService neither the pull nor the cleanup runs, and isCheckOfficeMsg stays true
        // for a later show.
        ImService imService = getServiceManager().getService(ImService.class);
        if (imService != null) {
            IMsgReceiveService iMessageService = imService.getReceiveMsg();
            iMessageService.pullMsg(PullType.Default.getValue());
            if(isCheckOfficeMsg){
                //本地清理旧版本官方账号消息
                checkOldVersionOfficeMsg();
                isCheckOfficeMsg = false;//之后不再有此逻辑判断
            }
        }
    }

    /**
     * 刚进消息列表判断是否需要本地清理旧版本官方账号消息
     */
    private void checkOldVersionOfficeMsg(){
        // The box belongs to the current user, so the cleanup touches only this account's stored
        // messages.
        MyBox<ImMessageDBBean> msgBox = getServiceManager().getService(IDBService.class).boxForCurUser(ImMessageDBBean.class);
        if(msgBox == null){
            return;
        }

        final ImModule imModule = KvoModuleManager.getModule(ImModule.class);
        // Built from the current uid and a fixed second argument, this id names the single session
        // the cleanup inspects.
        final String sessionId = Utils.getSessionId(AccountUtil.getUid(), 10L);
        // Every stored message is loaded and then filtered here by that session id.
        msgBox.getAll(dbList -> {
            if(dbList == null || dbList.size() <= 0){
                MLog.info(TAG,"onLoaded dbList is null");
                return;
            }

            if(imModule != null){
                //msgType为8或10且缺少报告标题或报告内容的消息由本地数据库中删除，
                //如果此会话没有其他消息，再删除会话
                boolean hasDifferentTypeMessage = false;
                // Example: the session holds a type-8 message with an empty title and a type-3
                // message; the first is deleted, the second sets the flag, and the session is
                // kept. If every message there is type 8 or 10 with a missing title or content,
                // all are deleted and the flag stays false.
                for(ImMessageDBBean msg : dbList){
                    if(msg != null && StringUtils.equal(msg.getSessionId(),sessionId)){
                        if(msg.getMsgType() == 8 || msg.getMsgType() == 10){
                            if(TextUtils.isEmpty(msg.getReportContent()) || TextUtils.isEmpty(msg.getReportTitle())){
                                msgBox.deleteItem(msg);
                            }else{
                                hasDifferentTypeMessage = true;
                            }
                        }else{
                            hasDifferentTypeMessage = true;
                        }
                    }
                }
                // The flag also stays false when the loaded list holds no message of this session,
                // so deleteSession is called for it then too.
                if (!hasDifferentTypeMessage) {
                    //删除此官方账号会话列表数据
                    imModule.deleteSession(sessionId);
                }
            }
        });
    }


    @Override
    public void onHide() {
        if (mViewModel != null) {
            mViewModel.onWindowHide();
        }

        if (mSuggestedFriendViewModel != null) {
            mSuggestedFriendViewModel.onWindowHide();
        }

        if (mChatPage != null) {
            mChatPage.onHide();
        }
        // Clears the static flag in ContactUtils on every hide.
        ContactUtils.S_CAN_CONTACT_DIALOG_SHOW = false;

        ImModule imModule = KvoModuleManager.getModule(ImModule.class);
        ChatSessionEventReporter.INSTANCE.reportExitListCount(imModule.getMessageListCount(), imModule.getUnreadMessageCount(), imModule.getUnreadRedCount());
    }

    @Override
    public void onClickItem(View view, ChatSession chatSession, int pos) {
        // For single and public sessions this method only reports statistics.
        if (chatSession instanceof SingleChatSession || chatSession instanceof PublicChatSession) {

            // Non-stranger single chats and public chats report under one event id, stranger
            // single chats under another.
            if ((chatSession instanceof SingleChatSession && !((SingleChatSession) chatSession).isStrangerChat()) || chatSession instanceof PublicChatSession) {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "message_click")
                );
            } else {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023783")
                        .put("function_id", "message_click")
                );
            }

            if (chatSession instanceof SingleChatSession) {
                //StrategyType > 0表示有对应的推荐策略
                ChatSessionEventReporter.INSTANCE.reportPersonalUnreadClick(chatSession.getUid(), chatSession.getUnReadCounts(), parseStrategyType((SingleChatSession) chatSession));
                //点击后置为无推荐,下次拉取时更新
                ((SingleChatSession) chatSession).setStrategyType(0);
                // Built after the reset, so its strategy field reads the value left by
                // setStrategyType(0).
                HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "message_click")
                        .put("message_type", "2")//陌生人会话 个人会话传2
                        .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts()))   //消息数
                        .put("is_include_no_action_strategy", ((SingleChatSession) chatSession).getStrategyType() > 0 ? "1" : "0")  //策略
                        .put("new_guide_strategy_type", String.valueOf(((SingleChatSession) chatSession).getNewGuideStrategyType()))
                );
            }
        } else if (chatSession instanceof StrangerEntranceSession) {
            openStrangerWindow();
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_click")
                    .put("message_type", "9")  // 陌生人会话传9
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts()))   //消息数
                    .put("is_include_no_action_strategy", "0")  //策略
            );
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("curren_page", "1")
            );
        } else if (chatSession instanceof GamePublicChatSession) {
            // Only marks the session updated in ImModule; no window is opened.
            KvoModuleManager.getModule(ImModule.class).updateSession(chatSession.getSessionId());
        } else if (chatSession instanceof GamePublicEntranceSession) {
            // The game-public and official-account entrances take the same steps: fetch the live
            // session list, update the entrance session, build the window once, then push it with
            // animation.
            MutableLiveData<List<ChatSession>> sessions = KvoModuleManager.getModule(ImModule.class).getGamePublicChatSessions();
            KvoModuleManager.getModule(ImModule.class).updateSession(chatSession.getSessionId());
            if (mGamePublicSessionWindow == null) {
                // Built only on the first click and then reused; onWindowDetach clears the field
                // so a later click builds a new one.
                mGamePublicSessionWindow = new GamePublicSessionWindow(mContext, this, this, sessions,chatSession,this);
            }
            mWindowMgr.pushWindow(mGamePublicSessionWindow, true);
        } else if (chatSession instanceof OfficialAccountChatSession) {
            KvoModuleManager.getModule(ImModule.class).updateSession(chatSession.getSessionId());
        }else if (chatSession instanceof OfficialAccountEntranceSession) {
            MutableLiveData<List<ChatSession>> sessions = KvoModuleManager.getModule(ImModule.class).getOfficialAccountChatSessions();
            KvoModuleManager.getModule(ImModule.class).updateSession(chatSession.getSessionId());
            if (mOfficialAccountWindow == null) {
                mOfficialAccountWindow = new GamePublicSessionWindow(mContext, this, this, sessions,chatSession,this);
            }
            mWindowMgr.pushWindow(mOfficialAccountWindow, true);
        }else if(chatSession instanceof WhoHasSeenMeSession) {
            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_click")
                    .put("message_type", "10")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts()))   //消息数
            );
        }

        // Every click ends with this report, whatever the subtype, including subtypes no branch
        // above matches.
        ChatSessionEventReporter.INSTANCE.reportMessageAccountClick(chatSession);
    }

    /**
     * 打开陌生人列表
     */
    private void openStrangerWindow() {
        // The window receives ImModule's live stranger list instead of a copy taken here.
        MutableLiveData<List<ChatSession>> sessions = KvoModuleManager.getModule(ImModule.class).getStrangerSessions();
        // The stranger entrance is updated under the fixed session id "-3".
        KvoModuleManager.getModule(ImModule.class).updateSession("-3");
        if (mStrangerWindow == null) {
            mStrangerWindow = new StrangerSessionWindow(mContext, this, this, sessions, this);
        }
        mWindowMgr.pushWindow(mStrangerWindow, true);

    }

    @Override
    public void onLongClickItem(View view, ChatSession item, int pos) {

    }

    @Override
    public void onWindowDetach(AbstractWindow abstractWindow) {
        super.onWindowDetach(abstractWindow);
        // Identity comparison ties the detached window to its field; clearing the field lets the
        // next open build a new window, and the matching exit notification is sent.
        if (mStrangerWindow != null && mStrangerWindow == abstractWindow) {
            mStrangerWindow = null;
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_EXIT_STRANGER_SESSION));
        }
        if (mGamePublicSessionWindow != null && mGamePublicSessionWindow == abstractWindow) {
            mGamePublicSessionWindow = null;
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_EXIT_GAME_PUBLIC_SESSION));
        }
        if (mOfficialAccountWindow != null && mOfficialAccountWindow == abstractWindow) {
            mOfficialAccountWindow = null;
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_EXIT_OFFICIAL_ACCOUNT_SESSION));
        }
    }

    @Override
    public void onWindowAttach(AbstractWindow abstractWindow) {
        super.onWindowAttach(abstractWindow);
        // Only the three cached windows send enter notifications; any other window attached here
        // sends none.
        if (abstractWindow == mStrangerWindow) {
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_STRANGER_SESSION));
        }else if(abstractWindow == mGamePublicSessionWindow){
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_GAME_PUBLIC_SESSION));
        }else if(abstractWindow == mOfficialAccountWindow){
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_OFFICIAL_ACCOUNT_SESSION));
        }
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
        super.onWindowShown(window);
        // Only the game-public window triggers ImModule.onShow; the official-account window,
        // though of the same class, does not.
        if (window == mGamePublicSessionWindow) {
            KvoModuleManager.getModule(ImModule.class).onShow();
        }


    }

    @Override
    public void onWindowHidden(AbstractWindow window) {
        super.onWindowHidden(window);
        // Unlike onWindowShown, onHide runs for every window hidden under this controller.
        KvoModuleManager.getModule(ImModule.class).onHide();
    }

    /**
     * Falls back to the new-guide type only when the strategy type is zero or negative. Example:
     * strategy 0 with new-guide 1 gives 4, new-guide 2 gives 5 and new-guide 3 gives 3; strategy 2
     * returns 2 unchanged; strategy 0 with new-guide 7 returns 0.
     */
    private int parseStrategyType(SingleChatSession chatSession) {
        int strategyType = chatSession.getStrategyType();
        if (strategyType <= 0) {
            switch (chatSession.getNewGuideStrategyType()) {
                case 1: {
                    strategyType = 4;
                    break;
                }
                case 2: {
                    strategyType = 5;
                    break;
                }
                case 3: {
                    strategyType = 3;
                    break;
                }
            }
        }
        return strategyType;
    }
}
