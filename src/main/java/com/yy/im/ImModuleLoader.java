/*
 * Registers the IM module's controllers and services with the app's startup hooks, spreading the
 * work across afterEnvInit, afterStartup and the later afterStartup* methods. Each controller is
 * handed to IControllerRegistryService together with the message ids and notification ids it
 * handles and a constructor reference, and each service is handed to the service manager as a
 * factory lambda rather than as a built instance. When ImService is registered depends on
 * RuntimeContext.isHagoPartySdk(): afterEnvInit does it in the party SDK, and afterStartup does it
 * otherwise. The loader also puts the ImModule KVO module in place on the main thread and listens
 * for N_BEFORE_WEB_LOAD, on which it asks ImService to add its JS event.
 */
package com.yy.im;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.abtest.StartABTestUtil;
import com.yy.appbase.core.AbsFirstOrderModuleLoader;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.IControllerRegistryService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DontProguardClass;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.im.IAddFriendService;
import com.yy.hiyo.im.IContactService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.IChatPageService;
import com.yy.hiyo.im.base.IFBService;
import com.yy.hiyo.im.base.INTSessionService;
import com.yy.im.addfriend.AddFriendService;
import com.yy.im.addfriend.NewAddFriendsController;
import com.yy.im.addfriend.detail.NewAddFriendDetailController;
import com.yy.im.chatim.ui.ImPageController;
import com.yy.im.cim.CIMServer;
import com.yy.im.controller.AddFriendsController;
import com.yy.im.controller.ChatSessionController;
import com.yy.im.controller.ContactController;
import com.yy.im.controller.FriendListController;
import com.yy.im.controller.ImController;
import com.yy.im.controller.NoticeStartShowController;
import com.yy.im.controller.OfficialAccountAggregateController;
import com.yy.im.controller.SearchFriendController;
import com.yy.im.controller.WhoHasSeenMeController;
import com.yy.im.fb.FBService;
import com.yy.im.findfriend.FindFriendManageController;
import com.yy.im.findfriend.v2.FindFriendService;
import com.yy.im.findfriend.v2.IFindFriendService;
import com.yy.im.follow.FollowMeListController;
import com.yy.im.hiido.ImHiidoReportController;
import com.yy.im.module.room.OfficialMessageController;
import com.yy.im.module.room.game.IImGameService;
import com.yy.im.module.room.game.ImGameService;
import com.yy.im.module.whohasseenme.NewMyVisitorsController;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.nt.NTSessionSimpleService;
import com.yy.im.oas.OfficialAccountController;
import com.yy.im.pushnotify.NotifyPushToastController;
import com.yy.im.recharge.RechargeAccountController;
import com.yy.im.report.ChatSessionReportController;
import com.yy.im.session.ImModuleImplV1;
import com.yy.im.ui.window.chattab.ChatPageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements INotify so the loader itself can be the listener for N_BEFORE_WEB_LOAD;
 * hadRegisterKvo is its only state.
 */
@DontProguardClass
public class ImModuleLoader extends AbsFirstOrderModuleLoader implements INotify {

    /**
     * Guard that keeps the ImModule KVO registration to a single run, however many times
     * registerKvoIm is reached.
     */
    private boolean hadRegisterKvo = false;

    public ImModuleLoader() {
        hadRegisterKvo = false;
    }

    /**
     * Core controllers and the ICIMService factory are registered first, on the calling thread.
     * The KVO module and the N_BEFORE_WEB_LOAD listener are then set up on the main thread. The
     * four registrations at the end run straight after that, without waiting for any posted
     * main-thread task.
     */
    @Override
    public void afterEnvInit() {
        // 注册服务的controller
        registerChatSessionController();
        // 注册公众号Controller
        registerOfficialAccountController();
        // 注册聊天消息列表页的controller
        registerMessagePageControllers();
        // 注册Toast controller
        registerNotifyPushControllers();
        // 注册发现好友页面controller
        registerFindFriendManagerController();

        // 注册启动chimServer
        ServiceManagerProxy.getServiceManager().setService(ICIMService.class, (env, serviceManager) -> new CIMServer(
                env));
        // Exactly one of this branch and the negated check in afterStartup registers ImService, so
        // in the party SDK it is available from environment init onward.
        if (RuntimeContext.isHagoPartySdk()) {
            ServiceManagerProxy.getServiceManager().setService(ImService.class, (env, serviceManager) -> new ImController(
                    env));
        }

        // KVO模块注册和通知监听需在主线程执行
        if (YYTaskExecutor.isMainThread()) {
            registerKvoIm();
            NotificationCenter.getGlobalInstance().register(NotificationIdDef.N_BEFORE_WEB_LOAD, this);
        } else {
            // Off the main thread the work is only posted, so registerKvoIm and the listener
            // registration can run after the registrations that follow this block.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    registerKvoIm();
                    // The qualified ImModuleLoader.this is needed because a bare this inside the
                    // anonymous Runnable would be the Runnable, not the INotify listener.
                    NotificationCenter.getGlobalInstance().register(NotificationIdDef.N_BEFORE_WEB_LOAD, ImModuleLoader.this);
                }
            });
        }

        registerChatSessionReportController();
        registerWhoHasSeenMeController();
        registerChatPageService();
        registerNoticeStartShowController();
    }

    /**
     * The flag is set before registerModule is called, so if that call throws, later calls still
     * return early and do not try again. The lambda builds a new ImModuleImplV1 over a fresh
     * ImModuleData each time the factory is invoked.
     */
    protected void registerKvoIm() {
        if (hadRegisterKvo) {
            return;
        }
        hadRegisterKvo = true;
        KvoModuleManager.registerModule(ImModule.class, () -> new ImModuleImplV1(new ImModuleData()));

    }

    /**
     * Outside the party SDK, ImService is registered here. INTSessionService is registered in both
     * cases, with a factory that ignores env.
     */
    @Override
    public void afterStartup() {
        if (!RuntimeContext.isHagoPartySdk()) {
            ServiceManagerProxy.getServiceManager()
                               .setService(ImService.class, (env, serviceManager) -> new ImController(env));
        }
        ServiceManagerProxy.getServiceManager()
                           .setService(INTSessionService.class, (env, serviceManager) -> new NTSessionSimpleService());
    }

    /**
     * Five service factories go in first, then four controllers (friend list, official message,
     * recharge account, official account aggregate).
     */
    @Override
    public void afterStartupOneSecond() {
        ServiceManagerProxy.getServiceManager().setService(IFBService.class, (env, serviceManager) -> new FBService(env));
        ServiceManagerProxy.getServiceManager()
                .setService(IContactService.class, (env, serviceManager) -> new ContactController(env));
        ServiceManagerProxy.getServiceManager()
                .setService(IAddFriendService.class, (env, serviceManager) -> new AddFriendService(env));

        ServiceManagerProxy.getServiceManager()
                .setService(IFindFriendService.class, (env, serviceManager) -> new FindFriendService());
        ServiceManagerProxy.getServiceManager()
                .setService(IImGameService.class, (env, serviceManager) -> new ImGameService());
        registerFriendListController();
        registerOfficialMessageController();
        registerRechargeAccountController();
        registerOfficialAccountAggregateController();
    }

    /**
     * Registers the old and new add-friend pages, their detail page and the search-friend page.
     */
    @Override
    public void afterStartupThreeSecond() {
        registerAddFriendsPageControllers();
        registerSearchFriendsPageControllers();
        registerNewAddFriendsPageControllers();
        registerNewAddFriendsDetailControllers();
    }

    /**
     * Registers the follow list, the Hiido report controller and the new visitors list.
     */
    @Override
    public void afterStartupFiveSecond() {
        registerFollowListController();
        registerImHiidoReportController();
        registerNewMyVisitorsController();
    }

    /**
     * Nothing is registered in this hook.
     */
    @Override
    public void afterStartupTenSecond() {
    }

    /**
     * A null notification is ignored. Only N_BEFORE_WEB_LOAD is acted on, and it fetches ImService
     * from the service manager on every call instead of caching it.
     */
    public void notify(Notification notification) {
        if (notification == null) {
            return;
        }
        if (notification.id == NotificationIdDef.N_BEFORE_WEB_LOAD) {
            ServiceManagerProxy.getServiceManager().getService(ImService.class).addImJsEvent();
        }
    }


    /**
     * Both branches register ImPageController with the same four message ids. The only difference
     * is that when StartABTestUtil reports the start test as active, N_STARTUP_FINISHED is left
     * out, so in that case the controller is not subscribed to startup-finished.
     */
    private void registerMessagePageControllers() {
        //消息页Controller
        int[] msgIds = new int[]{
            BaseMsgDef.IM_ROOM_SHOW,
            ImModuleMsgDef.IM_GET_MSG_HISTROY,
            BaseMsgDef.SHOW_BANNED_DIALOG,
            ImBaseMsgDef.ADD_PUSH_TXT_ADVANCE
        };

        if (StartABTestUtil.INSTANCE.isStartTest()) {
            int[] notificationIds = new int[]{
                ImNotificationDef.IM_VM_GO_TO_CHAT,
                ImNotificationDef.IM_ENTER_FROM_PUSH
            };
            ServiceManagerProxy.getService(IControllerRegistryService.class)
                .registerController(msgIds, notificationIds, ImPageController.class, ImPageController::new);
        } else {
            int[] notificationIds = new int[]{
                ImNotificationDef.IM_VM_GO_TO_CHAT,
                ImNotificationDef.IM_ENTER_FROM_PUSH,
                NotificationDef.N_STARTUP_FINISHED
            };
            ServiceManagerProxy.getService(IControllerRegistryService.class)
                .registerController(msgIds, notificationIds, ImPageController.class, ImPageController::new);
        }
    }

    /**
     * Subscribes ChatSessionController to startup-finished and CHANNEL_ENTERED, besides its two
     * message ids. It is called first in afterEnvInit.
     */
    private void registerChatSessionController() {
        int[] msgIds = new int[]{
            ImModuleMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER, ImBaseMsgDef.OPEN_CHAT_STRANGER_PAGE
        };
        int[] notificationIds = new int[]{NotificationDef.N_STARTUP_FINISHED,
            NotificationIdDef.CHANNEL_ENTERED
        };
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, notificationIds, ChatSessionController.class, ChatSessionController::new);
    }

    /**
     * Passes an empty notification array, where several other registrations in this class pass
     * null.
     */
    private void registerOfficialAccountAggregateController() {
        int[] msgIds = new int[] {ImBaseMsgDef.OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE};
        int[] notificationIds = new int[] {};
        ServiceManagerProxy.getService(IControllerRegistryService.class)
                .registerController(msgIds, notificationIds, OfficialAccountAggregateController.class,
                        OfficialAccountAggregateController::new);
    }

    /**
     * Message ids only; null is passed for notifications.
     */
    private void registerFindFriendManagerController() {
        int[] msgIds = new int[]{
            ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS, ImBaseMsgDef.SEARCH_FRIEND_WITH_SEARCH_TEXT
        };
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, null, FindFriendManageController.class, FindFriendManageController::new);
    }

    /**
     * A single notification and a long list of message ids all go to one
     * NotifyPushToastController. Handling for a new toast message means adding its id to msgIds
     * here.
     */
    private void registerNotifyPushControllers() {
        int[] notificationIds = new int[]{
            NotificationDef.N_STARTUP_FINISHED_AFTER_1_SECONDS
        };

        int[] msgIds = new int[]{BaseMsgDef.NOTIFY_RECEIVE_FRIEND,
                                 BaseMsgDef.NOTIFY_RECEIVE_PK,
                                 BaseMsgDef.MSG_RECHARGE_RESULT_NOTIFY_TOAST,
                                 ImModuleMsgDef.OPEN_MATCH_SUCCESS_TOAST,
                                 ImModuleMsgDef.QUIZ_REGISTER_SUCCESS_TOAST,
                                 BaseMsgDef.VOICE_ROOM_INVITE_TOAST,
                                 BaseMsgDef.MSG_SHOW_NOTIFY_TOAST,
                                 BaseMsgDef.SHOW_GROUP_TOAST_MSG,
                                 BaseMsgDef.CHANNEL_INVITE_TOAST,
                                 BaseMsgDef.SHOW_CHANNEL_TOAST_MSG,
                                 BaseMsgDef.SHOW_DEEPLINK_GAME_TOAST,
                                 BaseMsgDef.OFFICIAL_GAME_TO_CHANNEL,
                                 BaseMsgDef.MSG_BBS_TYPE,
                                 BaseMsgDef.MSG_DISABLE_SHOW_NOTIFY_TOAST,
                                 ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE,
                                 ImBaseMsgDef.MSG_HIDE_FLOAT_NOTICE,
                                 ImBaseMsgDef.MSG_UPDATE_FLOAT_NOTICE,
                                 ImBaseMsgDef.MSG_HAGO_CERTIFICATION,
                                 ImBaseMsgDef.MSG_PLAT_FRIEND,
                                 ImBaseMsgDef.MSG_SHOW_GAME_OFFICIAL_TOAST_NOTIFY,
                                 BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM,
                                 BaseMsgDef.SHOW_INTEREST_LABEL_NOTIFY_TOAST};

        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, notificationIds, NotifyPushToastController.class, NotifyPushToastController::new);
    }

    private void registerAddFriendsPageControllers() {
        //添加朋友页的Controller
        int[] msgIds = new int[]{ImModuleMsgDef.OPEN_ADD_FRIENDS_PAGE};

        // The last three ids are OR'd with the bit 0x40000000 before being registered, while the
        // first two are passed unchanged. Keep that bit when editing those entries.
        int[] notificationIds = new int[]{
            ImNotificationDef.IM_OPEN_ADD_FRIENDS_PAGE,
            ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE,
            ImNotificationDef.IM_CHAT_SESSION_PAGE_SHOW_LOADING | 0x40000000,
            ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING | 0x40000000,
            NotificationDef.N_FOREGROUND_CHANGE | 0x40000000
        };

        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, notificationIds, AddFriendsController.class, AddFriendsController::new);
    }

    private void registerSearchFriendsPageControllers() {
        //搜索好友页的Controller
        int[] msgIds = new int[]{
            ImModuleMsgDef.OPEN_SEARCH_FRIEND_PAGE, ImModuleMsgDef.POP_SEARCH_FRIEND_PAGE
        };

        int[] notificationIds = new int[]{ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE,
            ImNotificationDef.IM_POP_SEARCH_FRIENDS_PAGE
        };

        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, notificationIds, SearchFriendController.class, SearchFriendController::new);
    }

    private void registerFriendListController() {
        // 注册 Friend List 的 Controller
        int[] msgIds = new int[]{
            ImModuleMsgDef.OPEN_FRIEND_LIST_PAGE,
            ImModuleMsgDef.DATA_FRIEND_LIST,
            ImModuleMsgDef.DATA_FRIEND_UIDS,
            ImModuleMsgDef.CHECK_RELATIONSHIP
        };
        // A list is used because the notification count varies. It is 3 in the party SDK and 4
        // otherwise, where N_STARTUP_FINISHED_AFTER_3_SECONDS is added.
        List<Integer> notiIntegers = new ArrayList<>();
        notiIntegers.add(ImNotificationDef.IM_OPEN_FRIEND_LIST_PAGE);
        notiIntegers.add(ImNotificationDef.IM_REGISTER_FRIEND_LIST_CALLBACK);
        notiIntegers.add(ImNotificationDef.IM_UNREGISTER_FRIEND_LIST_CALLBACK);
        if (!RuntimeContext.isHagoPartySdk()) {
            notiIntegers.add(NotificationDef.N_STARTUP_FINISHED_AFTER_3_SECONDS);
        }
        int size = notiIntegers.size();
        int[] arrIds = new int[size];
        // Unboxes the list into the int[] that registerController takes. For example, outside the
        // party SDK size is 4 and arrIds receives the four ids in insertion order.
        for (int i = 0; i < size; i++) {
            arrIds[i] = notiIntegers.get(i);
        }
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, arrIds, FriendListController.class, FriendListController::new);
    }

    /**
     * Message id only; null notifications.
     */
    private void registerOfficialMessageController() {
        //注册官方消息列表和消息详情控制器
        int[] msgIds = new int[]{AppbaseMsgDef.GOTO_OFFICIAL_MESSAGE_PAGE};
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, null, OfficialMessageController.class, OfficialMessageController::new);
    }

    /**
     * Message id only; null notifications.
     */
    private void registerRechargeAccountController() {
        int[] msgIds = new int[]{AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE};
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, null, RechargeAccountController.class, RechargeAccountController::new);
    }

    /**
     * 注册关注列表
     */
    private void registerFollowListController() {
        // Message id only; null notifications.
        int[] msgIds = new int[]{ImBaseMsgDef.OPEN_FOLLOW_LIST_WINDOW};
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, null, FollowMeListController.class, FollowMeListController::new);
    }

    /**
     * 注册IM Hiido上报
     */
    private void registerImHiidoReportController() {
        // Null is passed for both id arrays, so this controller is registered by class and
        // constructor reference alone.
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(null, null, ImHiidoReportController.class, ImHiidoReportController::new);
    }

    /**
     * Binds one incoming-official-account-message notification and three official-account window
     * message ids to OfficialAccountController.
     */
    private void registerOfficialAccountController() {
        int[] notifications = new int[]{
            ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG,
        };

        int[] msgIds = new int[]{
            ImBaseMsgDef.MSG_REMOVE_OFFICIAL_ACCOUNT_MSG,
            ImBaseMsgDef.MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW,
            ImBaseMsgDef.MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW_WITH_SAID
        };
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, notifications, OfficialAccountController.class, OfficialAccountController::new);
    }

    /**
     * Subscribes the report controller to N_STARTUP_FINISHED_AFTER_10_SECONDS as well as its two
     * chat-session message ids.
     */
    private void registerChatSessionReportController() {
        int[] msgIds = new int[]{
            ImModuleMsgDef.IM_CHAT_SESSION_ARRIVE, ImModuleMsgDef.IM_CHAT_SESSION_SHOW
        };
        int[] notifications = new int[]{
            NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS
        };
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(msgIds, notifications, ChatSessionReportController.class, ChatSessionReportController::new);
    }

    /**
     * Shares the N_STARTUP_FINISHED_AFTER_10_SECONDS subscription with the chat-session report
     * controller.
     */
    private void registerWhoHasSeenMeController() {
        int[] notifications = new int[]{
            NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS
        };
        int[] messages = new int[]{
            BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST, ImModuleMsgDef.IM_GET_WHO_HAS_SEEN_ME_RECENT_TIME
        };
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(messages, notifications, WhoHasSeenMeController.class, WhoHasSeenMeController::new);
    }

    private void registerNoticeStartShowController() {
        int[] messages = new int[]{
            BaseMsgDef.OPEN_NOTICE_START_SHOW_LIST
        };
        ServiceManagerProxy.getService(IControllerRegistryService.class)
            .registerController(messages, null, NoticeStartShowController.class, NoticeStartShowController::new);
    }

    /**
     * Empty notification array; the controller reacts only to OPEN_NEW_ADD_FRIENDS_PAGE.
     */
    private void registerNewAddFriendsPageControllers() {
        // 注册新的添加朋友的Controller
        int[] msgIds = new int[]{ImModuleMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE};

        int[] notificationIds = new int[]{
        };

        ServiceManagerProxy.getService(IControllerRegistryService.class)
                .registerController(msgIds, notificationIds, NewAddFriendsController.class, NewAddFriendsController::new);
    }

    /**
     * Empty notification array; the controller reacts only to OPEN_NEW_ADD_FRIENDS_DETAIL.
     */
    private void registerNewAddFriendsDetailControllers() {
        // 注册添加朋友的详情页
        int[] msgIds = new int[]{ImModuleMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL};

        int[] notificationIds = new int[]{
        };

        ServiceManagerProxy.getService(IControllerRegistryService.class)
                .registerController(msgIds, notificationIds, NewAddFriendDetailController.class, NewAddFriendDetailController::new);
    }

    /**
     * Both the open message and the close message for the new visitors list go to the same
     * controller.
     */
    private void registerNewMyVisitorsController() {
        //注册新的访客列表页Controller
        int[] msgIds = new int[]{BaseMsgDef.OPEN_NEW_MY_VISITORS_LIST, BaseMsgDef.CLOSE_NEW_MY_VISITORS_LIST};
        ServiceManagerProxy.getService(IControllerRegistryService.class)
                .registerController(msgIds, null, NewMyVisitorsController.class, NewMyVisitorsController::new);
    }

    /**
     * Called at the end of afterEnvInit. It registers IChatPageService through
     * ServiceManagerProxy.getInstance(), where the other registrations go through
     * getServiceManager().
     */
    private void registerChatPageService() {
        ServiceManagerProxy.getInstance()
                .setService(IChatPageService.class, (env, serviceManager) -> new ChatPageService());
    }
}
