/*
 * Runs the chat page for official-account messages and answers every UI callback that page raises.
 * handleMessage first stores the target uid and push flag from the message bundle, then, for
 * GOTO_OFFICIAL_MESSAGE_PAGE, creates a fresh OfficialModule and OfficialMessageWindow and pushes
 * the window. Global IM notifications, delete and send actions are forwarded to the window's pager
 * only while a window reference is held. History loading reads the current user's message box,
 * drops expired rows, marks this session's rows read, hands the sorted list to the listener, and
 * then writes changed rows back and reports analytics on the task executor. Window lifecycle
 * callbacks are relayed to the module and broadcast as enter/exit chat page notifications; detach
 * releases the module, popup and window.
 */
package com.yy.im.module.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.permission.helper.IPermissionListener;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ISocialMediaService;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.IQueryOnlineCallBack;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.TimeUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.dialog.popmenu.OnItemClickListener;
import com.yy.hiyo.emotion.base.gif.bean.Gif;
import com.yy.hiyo.emotion.base.gif.bean.GifSet;
import com.yy.hiyo.game.base.streakwin.StreakWinData;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.data.IIMdata;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.im.R;
import com.yy.im.chatim.OfficialEventHandler;
import com.yy.im.chatim.OfficialModule;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.callback.Callback;
import com.yy.im.module.room.callback.IOfficialMsgUiCallback;
import com.yy.im.module.room.data.OfficialGamePushInfo;
import com.yy.im.module.room.utils.ChatMessageEventHandler;
import com.yy.im.msg.ImNotificationDef;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import ikxd.msg.PullType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressLint("LoopUsage")
public class OfficialMessageController extends BaseMessageController implements IUserOperationListener, IOfficialMsgUiCallback {

    private static final String TAG = "OfficialMessageControll";
    /**
     * Window currently shown by this controller; it is null before the first open, after detach
     * and after the back button. Notifications arrive regardless of whether a window exists, so
     * every forwarding path checks it for null first.
     */
    private OfficialMessageWindow mOfficialMessageWindow;

    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Updated only when the bundle carries the key, so a message without it keeps the previous
     * value. When true, a history load that finds rows does not pull the auto-reply messages.
     */
    private boolean mIsFromPush = false;//是否是推送过来的

    /**
     * The three global registrations make notify run for every new, added or updated IM message,
     * whether or not an official window is open.
     */
    public OfficialMessageController(Environment environment) {
        super(environment);

        mContext = environment.getContext();

        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_MSG, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ADD_NEW_MSG, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UPDATE_MSG, this);
    }

    @Override
    public void handleMessage(Message msg) {
        // The bundle is applied before the what-check, so the target uid is already set when
        // showOfficialMessageWindow reads getMTargetUid for the new window and its notification.
        Bundle bundle = msg.getData();

        if (null != bundle) {
            if (bundle.containsKey("target_uid")) {
                setMTargetUid(bundle.getLong("target_uid"));
            }

            if (bundle.containsKey("xiaolang_from_push")) {
                mIsFromPush = bundle.getBoolean("xiaolang_from_push");
            }
        }

        if (msg.what == AppbaseMsgDef.GOTO_OFFICIAL_MESSAGE_PAGE) {
            showOfficialMessageWindow();
        }
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);

        // A received message is not passed along; the pager is only told that something arrived.
        if (notification.id == ImNotificationDef.IM_RECEIVE_NEW_MSG) {
            MLog.info(TAG, "收到官方号消息:");
            if (mOfficialMessageWindow != null) {
                mOfficialMessageWindow.getPager().onReceiveMessage();
            }

        } else if (notification.id == ImNotificationDef.IM_ADD_NEW_MSG) {
            ImMessageDBBean imMessage = (ImMessageDBBean) notification.extObj;

            // Only messages whose session id equals the one built from the current account uid and
            // the target uid reach the pager, so sends in other chats are ignored.
            if (imMessage != null && mOfficialMessageWindow != null && imMessage.getSessionId() != null &&
                    imMessage.getSessionId().equals(Utils.getSessionId(AccountUtil.getUid(), this.getMTargetUid()))) {
                mOfficialMessageWindow.getPager().onSendingMessage(imMessage);
            }

        } else if (notification.id == ImNotificationDef.IM_UPDATE_MSG) {
            ImMessageDBBean imMessage = (ImMessageDBBean) notification.extObj;

            // Updates are matched by receiver uid rather than session id; a null message or a
            // missing window drops the update.
            if (imMessage != null && mOfficialMessageWindow != null && imMessage.getToUserId() == this.getMTargetUid()) {
                mOfficialMessageWindow.getPager().onUpdateMessage(imMessage);
            }
        }
    }

    /**
     * Created in showOfficialMessageWindow for each new window and destroyed and cleared in
     * onWindowDetach, so the lifecycle relays below do nothing when no window has been opened.
     */
    private OfficialModule mOfficialModule;

    @Override
    public void onWindowHidden(AbstractWindow abstractWindow) {
        super.onWindowHidden(abstractWindow);

        if (mOfficialModule != null) {
            mOfficialModule.onWindowHidden();
        }

        // Other listeners learn which chat was left from the target uid carried in the
        // notification.
        NotificationCenter.getGlobalInstance().notify(
                Notification.obtain(ImNotificationDef.IM_EXIT_CHAT_PAGE, this.getMTargetUid())
        );
    }

    @Override
    public void onWindowShown(AbstractWindow abstractWindow) {
        super.onWindowShown(abstractWindow);
        if (mOfficialModule != null) {
            mOfficialModule.onWindowResume();
        }

        MLog.info(TAG, "onWindowShown");
        NotificationCenter.getGlobalInstance().notify(
                Notification.obtain(ImNotificationDef.IM_ENTER_CHAT_PAGE, this.getMTargetUid())
        );

        // Each time the page becomes visible, a default pull is requested so messages that arrived
        // while it was hidden are fetched; both the service manager and the ImService are
        // null-checked.
        if (getServiceManager() != null && getServiceManager().getService(ImService.class) != null) {
            getServiceManager().getService(ImService.class).getReceiveMsg()
                    .pullMsg(PullType.Default.getValue());
        }

        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017").put("function_id", "official_show"));
    }

    /**
     * Selects which error handler the shared bind callback uses: bindFb sets 0 and bindZalo sets
     * 1. Because one callback object serves both, the most recent bind call decides how an error
     * is shown.
     */
    private int type = 0;

    /**
     * 处理对应不同ChatWindow的Back事件
     *
     * @return boolean 是否拦截Back事件
     */
    protected boolean onWindowBackKeyEvent() {

        // The pager gets the first chance to consume back; an open long-press popup is dismissed
        // next; otherwise back is not intercepted.
        if (mOfficialMessageWindow != null &&
                mOfficialMessageWindow.getPager().onBackPressed()) {
            return true;
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }

        return false;

    }

    @Override
    public void onWindowDetach(AbstractWindow abstractWindow) {
        super.onWindowDetach(abstractWindow);

        // The module is destroyed before the references are dropped so it can release its own
        // resources, and the popup is dismissed so it does not outlive the window it was anchored
        // to.
        if (mOfficialModule != null) {
            mOfficialModule.onWindowDestroy();
            mOfficialModule = null;
        }

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        if (mOfficialMessageWindow != null) {
            mOfficialMessageWindow = null;
        }
    }

    @Override
    public void onWindowAttach(AbstractWindow abstractWindow) {
        super.onWindowAttach(abstractWindow);
        if (mOfficialModule != null) {
            mOfficialModule.onWindowAttach();
        }
    }

    private void showOfficialMessageWindow() {
        // An existing window is popped without animation before the new one is built, so at most
        // one official window is on the stack.
        if (mOfficialMessageWindow != null) {
            mWindowMgr.popWindow(false, mOfficialMessageWindow);
        }

        getServiceManager().getService(ISocialMediaService.class).sendOfficialIM();

        // A new module is built on every open, and the window receives the module's context, so
        // the module must exist before the window is constructed.
        mOfficialModule = new OfficialModule(this, new OfficialEventHandler(this));

        mOfficialMessageWindow = new OfficialMessageWindow(mContext, this, this, this, getMTargetUid(), mOfficialModule.getOfficialContext());
        mWindowMgr.pushWindow(mOfficialMessageWindow, true);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025571").put("function_id", "show_offical_im").put("push_position", "1"));
        //进入小狼页面触发埋点
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035545").put("function_id", "show"));

        // Listeners are told the official window opened, with the target uid as payload.
        NotificationCenter.getGlobalInstance().notify(
                NotificationCenter.getGlobalInstance().obtainNotification(
                        NotificationIdDef.N_OFFICIAL_MSG_WINDOW_OPENED,
                        this.getMTargetUid()
                )
        );
    }

    @Override
    public void requestUserInfo(List<Long> uidList, OnKSProfileListCallback callback) {
        // The server request is dispatched through YYTaskExecutor.execute instead of running on
        // the caller's thread.
        YYTaskExecutor.execute(() -> getServiceManager().getService(IUserInfoService.class).requestUserInfosFromServer(uidList, callback));
    }

    @Override
    public void getOnlineStatus(ArrayList<Long> uidList, IQueryOnlineCallBack callback) {
        getServiceManager().getService(IUserInfoService.class).getOnlineStatus(uidList, callback);
    }

    @Override
    public void onBackButtonPressed(View view) {
        if (mOfficialMessageWindow != null) {
            // Pops with animation and clears the reference, so later notifications for this chat
            // are no longer forwarded.
            mWindowMgr.popWindow(true, mOfficialMessageWindow);
            mOfficialMessageWindow = null;
        }
    }


    @Override
    public void onSelectedImageButtonClick() {
        super.onSelectedImageButtonClick();
    }

    @Override
    public void onSendingImageMsg(ChatMessageData data) {
        if (mOfficialMessageWindow != null) {
            mOfficialMessageWindow.getPager().onSendingImageMsg(data);
        }
    }

    @Override
    public void onUpdateMessage(ImMessageDBBean imMessage) {
        if (mOfficialMessageWindow != null) {
            mOfficialMessageWindow.getPager().onUpdateMessage(imMessage);
        }
    }

    @Override
    public void onUserAvatarClick(long uid) {
        //狼姐官方的不跳转
    }

    @Override
    public void onJumpToWebClick(String url, String title) {
        ChatMessageEventHandler.onJumpToWebClick(url, title);
    }

    @Override
    public void onStreakWinMsgClick(String jumpUrl) {
        ChatMessageEventHandler.onStreakWinMsgClick(jumpUrl);

    }

    @Override
    public void onChatMessageItemLongClick(View view, ChatMessageData item) {
        // Menu index 0 copies the message and index 1 deletes it; both entries use the same opaque
        // dark text color.
        String[] items = {ResourceUtils.getString(R.string.im_copy_message), ResourceUtils.getString(R.string.im_delete_message)};

        int[] txtColors = {0xFF0B0505, 0xFF0B0505};

        mPopupWindow = mDialogLinkManager.showPopupMenuDialog(view, items, txtColors,
                false, new OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow window, int index) {
                        switch (index) {
                            case 0:
                                SystemUtils.initialize(mContext);
                                // For content type 2 the content is wrapped in [image] tags. When
                                // a size is known, width and height are appended as URL parameters
                                // first; for example, a size of {640, 480} appends width=640 and
                                // height=480.
                                if (item.message.getContentType() == 2) {
                                    String content = item.message.getContent();
                                    int[] imageSize = item.message.getImageSize();

                                    if (imageSize != null) {
                                        Map<String, String> paramsMap = new HashMap<>();
                                        paramsMap.put("width", imageSize[0] + "");
                                        paramsMap.put("height", imageSize[1] + "");

                                        content = Utils.appendParamsToUrl(content, paramsMap);
                                    }

                                    SystemUtils.setClipboardTextToSystem("[image]" + content + "[/image]");

                                } else {
                                    SystemUtils.setClipboardTextToSystem(item.message.getContent());
                                }
                                break;

                            case 1:
                                // The item leaves the on-screen list first. If the box is null,
                                // only this UI removal happens and the stored rows stay.
                                if (mOfficialMessageWindow != null) {
                                    mOfficialMessageWindow.getPager().notifyChatMessageDataDelete(item);
                                }

                                final MyBox<ImMessageDBBean> box = getServiceManager().getService(IDBService.class).boxForCurUser(ImMessageDBBean.class);
                                if (box == null) {
                                    return;
                                }

                                // Every stored row of the current user is scanned asynchronously,
                                // and each match is deleted individually.
                                box.getAll(new MyBox.IGetItemsCallBack() {

                                    @Override
                                    public void onLoaded(ArrayList dbList) {
                                        if (dbList != null && dbList.size() > 0) {
                                            for (Object object : dbList) {
                                                ImMessageDBBean imMessageDBBean = (ImMessageDBBean) object;
                                                // Rows are matched by send time within the same
                                                // session as the selected message.
                                                if (imMessageDBBean != null && imMessageDBBean.getSendTime() == item.message.getSendTime()
                                                        && (item.message.getSessionId() == null ? imMessageDBBean.getSessionId() == null
                                                        : item.message.getSessionId().equals(imMessageDBBean.getSessionId()))) {
                                                    box.deleteItem(imMessageDBBean);
                                                }
                                            }
                                        }
                                    }
                                });

                                break;
                        }
                    }
                });

        // The popup appears only when both the window and the menu exist, offset up and left from
        // the last touch point. At density 2, a touch at (500, 900) places it at (500-300,
        // 900-280) = (200, 620).
        if (mOfficialMessageWindow != null && mPopupWindow != null) {
            int touchDownY = mOfficialMessageWindow.getTouchDownY();
            int touchDownX = mOfficialMessageWindow.getTouchDownX();
            mPopupWindow.showAtLocation(mOfficialMessageWindow, Gravity.NO_GRAVITY, touchDownX - ResolutionUtils.dip2Px(150), touchDownY - ResolutionUtils.dip2Px(140));
        }
    }

    @Override
    public void onChatMessageImageClick(View view, ChatMessageData item) {
        ChatMessageEventHandler.onChatMessageImageClick(view, item);
    }

    @Override
    public void onLoadHistoryMessageData(final String sessionId, final IMessageOperationListener.IMessageDbOperationListener listener) {
        if (listener == null) {
            return;
        }

        final MyBox<ImMessageDBBean> msgBox = getServiceManager().getService(IDBService.class).boxForCurUser(ImMessageDBBean.class);
        if (msgBox == null) {
            return;
        }
        msgBox.getAll(new MyBox.IGetItemsCallBack<ImMessageDBBean>() {
            @Override
            public void onLoaded(ArrayList<ImMessageDBBean> originList) {
                if (originList != null && originList.size() > 0) {
                    boolean hasUnreadMsg = false;
                    boolean itemHasChanged = false;

                    // Expired rows are removed before any read or status change, so they are
                    // neither shown nor written back.
                    ArrayList<ImMessageDBBean> dbList = new ExpiredMsgFilter().filterExpired(originList);

                    ArrayList<ImMessageDBBean> itemsNeedUpdateDb = new ArrayList<>(dbList.size());

                    final List<ChatMessageData> results = new ArrayList<>(dbList.size());
                    for (ImMessageDBBean imMessageDBBean : dbList) {
                        // Only messages of the requested session are marked read here.
                        if (!imMessageDBBean.isRead() && imMessageDBBean.getSessionId() != null
                                && imMessageDBBean.getSessionId().equals(sessionId)) {
                            hasUnreadMsg = true;
                            imMessageDBBean.setRead(true);
                            itemHasChanged = true;
                        }

                        if (null != imMessageDBBean && imMessageDBBean.getSessionId() != null && imMessageDBBean.getSessionId().equals(sessionId)) {
                            // Stored rows of this session with status 2 are rewritten to status 1
                            // and queued for the database update.
                            if (imMessageDBBean.getStatus() == 2) {
                                imMessageDBBean.setStatus(1);
                                itemHasChanged = true;
                            }

                            // For message type 20, the JSON in reserve3 is parsed into
                            // OfficialGamePushInfo and attached as extObj, so the view receives it
                            // already parsed.
                            if (imMessageDBBean.getMsgType() == 20) {
                                OfficialGamePushInfo officialGamePushInfo = JsonParser.parseJsonObject(
                                        imMessageDBBean.getReserve3(),
                                        OfficialGamePushInfo.class
                                );
                                imMessageDBBean.setExtObj(officialGamePushInfo);
                            }

                            // Only rows of the requested session become results and are reported
                            // as received.
                            results.add(new ChatMessageData(imMessageDBBean));

                            reportReceiveMsg(imMessageDBBean);
                        }

                        if (itemHasChanged) {
                            itemsNeedUpdateDb.add(imMessageDBBean);
                        }
                    }

                    // Changed rows are the same bean objects that were edited above, so the batch
                    // update persists the read flags and statuses set in this loop without
                    // blocking the callback.
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (itemsNeedUpdateDb.size() > 0) {
                                msgBox.updateItems(itemsNeedUpdateDb, true);
                            }
                        }
                    });

                    // Rows come from the box in storage order, so results are sorted by ascending
                    // id before the listener sees them.
                    Collections.sort(results, ChatMessageData.getIdAscComparator());
                    listener.onQueryHistorySuccess(results);

                    // Analytics over the final result list run on the task executor after the
                    // listener has been served.
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            reportOfficialMsgGameToChannelGuide(results);
                            reportStreakWinData(results);
                        }
                    });

                    if ((!hasUnreadMsg) && !mIsFromPush) {//没有未读消息且不是推送进入时才请求
                        MLog.info(TAG, "拉取自动回复");
                        pullAutoMsg();
                    }

                } else {
                    // With no stored rows, the listener still gets an empty list so the page can
                    // finish loading, and auto-reply messages are always pulled, whatever the push
                    // flag.
                    listener.onQueryHistorySuccess(new ArrayList<ChatMessageData>(1));
                    pullAutoMsg();
                }
            }
        });
    }

    /**
     * Requests messages with the AutoBack pull type; if the service manager or ImService is
     * missing, nothing is requested.
     */
    private void pullAutoMsg() {
        if (getServiceManager() != null && getServiceManager().getService(ImService.class) != null) {
            getServiceManager().getService(ImService.class).getReceiveMsg()
                    .pullMsg(PullType.AutoBack.getValue());
        }
    }

    /**
     * Each result is examined separately: type 15 with a non-empty reserve1 reports the parsed
     * streak count; type 1 reports the jump URL's gameid only when its type parameter equals
     * Single, ignoring case. Each branch catches its own exceptions, so a bad item is logged and
     * the loop continues.
     */
    private void reportStreakWinData(List<ChatMessageData> results) {
        if (results == null) {
            return;
        }

        //message_id 曝光的messageId, jump_url 曝光的跳转地址,
        List<String> reportMsgId = new ArrayList<>(results.size());
        List<String> reportJumpUrlList = new ArrayList<>(results.size());

        for (ChatMessageData chatMessageData : results) {
            if (chatMessageData == null) {
                continue;
            }
            //reserve1里面将data带过去了
            if ((chatMessageData.message != null)
                    && chatMessageData.message.getMsgType() == 15
                    && !FP.empty(chatMessageData.message.getReserve1())) {
                try {
                    StreakWinData streakWinData = JsonParser.parseJsonObject(chatMessageData.message.getReserve1(),
                            StreakWinData.class);

                    if (streakWinData != null) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain()
                                .eventId("20024413")
                                .put("function_id", "msg_show")
                                .put("win_times", String.valueOf(streakWinData.getCount())));
                    }
                } catch (Exception e) {
                    MLog.error(TAG, "reportStreakWinData", e);
                }
            } else if (chatMessageData.message != null
                    && chatMessageData.message.getMsgType() == 1) {
                try {
                    // Uri.parse on a null jump URL throws, and the catch below logs that and moves
                    // on to the next message.
                    Uri uri = Uri.parse(chatMessageData.message.getJumpUrl());
                    if (uri == null) {
                        continue;
                    }
                    String type = uri.getQueryParameter("type");
                    String gid = uri.getQueryParameter("gameid");
                    if ("Single".equalsIgnoreCase(type)) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain()
                                .eventId("20025737")
                                .put("function_id", "msg_show")
                                .put("page_id", "middle_page")
                                .put("gid", gid));
                    }
                } catch (Exception e) {
                    MLog.error(TAG, "reportStreakWinData", e);
                }
            }

            // Independently of the type branches above, messages whose sender uid is 10 have their
            // id and jump URL collected for the summary event.
            if (chatMessageData.message != null && chatMessageData.message.getUid() == 10) {
                reportMsgId.add(String.valueOf(chatMessageData.message.getMsgId()));
                reportJumpUrlList.add(chatMessageData.message.getJumpUrl());
            }

        }

        // The summary is sent even when nothing was collected; the lists are serialized with
        // toString, so two ids give "[101, 102]" and none give "[]".
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20026441")
                .put("function_id", "show_message")
                .put("message_id", reportMsgId.toString())
                .put("jump_url", reportJumpUrlList.toString()));
    }

    @Override
    public void sendTextMsg(String content, long toUserId, String toUserAvatar, String toUserName) {
        super.sendTextMsg(content, toUserId, toUserAvatar, toUserName);
    }

    @Override
    public void onJumpUri(@Nonnull String uri) {
        ChatMessageEventHandler.onJumpUri(uri);
    }

    @Override
    public void toggleGamePush(String gameId, boolean on, Callback<Pair<String, Boolean>> callback) {
        ChatMessageEventHandler.toggleGamePush(gameId, on, callback);
    }

    @Override
    public void onJumpToContactQuiz() {
        ChatMessageEventHandler.onJumpToContactQuiz();
    }

    @Override
    public void onJumpHelpCenterOrFeedback(View view, String feedbackContent, String payOrderId) {
        ChatMessageEventHandler.onJumpHelpCenterOrFeedback(view, feedbackContent, payOrderId);
    }

    @Override
    public void onClickGif(GifSet gifSet) {
        // The nano gif is sent as the image and the tiny gif as its thumbnail, along with the nano
        // gif's width, height and the set's type; if either gif is missing, nothing is sent.
        if (gifSet != null) {
            Gif objectGif = gifSet.getNanoGif();
            Gif thumbGif = gifSet.getTinyGif();
            if (objectGif != null && thumbGif != null) {
                sendImgMsg("", objectGif.getUrl(), "", getMTargetUid(), "", "",
                        objectGif.getWidth(), objectGif.getHeight(), gifSet.getType(), thumbGif.getUrl(), 0);
            }
        }
    }

    @Override
    public void onJumpIm(Long uid) {
        ChatMessageEventHandler.onJumpIm(uid);
    }

    @Override
    public void bindFb() {
        // Bind status is fetched with a synchronous message. A reply that is not a Boolean is
        // treated as not bound, and binding proceeds.
        Object obj = sendMessageSync(BaseMsgDef.MSG_GET_FACEBOOK_BIND_STATU);

        if (obj instanceof Boolean) {
            boolean bindFB = ((Boolean) obj).booleanValue();
            if (bindFB) {
                ToastUtils.showToast(mContext, R.string.tips_im_bind_permission_done);

                return;
            }
        }
        type = 0;
        PlatformPermissionModule moduleManager = KvoModuleManager.getModule(PlatformPermissionModule.class);
        moduleManager.bindFacebook(mBindThirdPartyAccountCallBack);
    }

    /**
     * Success and cancel toasts are posted to the main thread, so the callback may be invoked from
     * any thread.
     */
    private IBindThirdPartyAccountCallBack mBindThirdPartyAccountCallBack = new IBindThirdPartyAccountCallBack() {
        @Override
        public void onSuccess() {
            YYTaskExecutor.postToMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mContext, R.string.bind_fb_success, Toast.LENGTH_LONG);
                        }
                    }
            );
        }

        @Override
        public void onCancel() {
            YYTaskExecutor.postToMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mContext, R.string.fb_bind_cancel, Toast.LENGTH_LONG);
                        }
                    }
            );
        }

        @Override
        public void onError(final int errorCode, Exception ex) {
            // Errors go to the handler chosen by the last bind call. A type other than 0 or 1
            // shows nothing, although type is only ever set to those two values.
            if (type == 0) {
                handleFBBindError(errorCode);
            } else if (type == 1) {
                handleZaloBindError(errorCode);
            }
        }
    };

    private void handleFBBindError(final int errorCode) {
        YYTaskExecutor.postToMainThread(
                () -> {
                    // Each listed error code maps to its own string resource, and any other code
                    // falls back to fb_connect_fail. The toast is posted to the main thread.
                    if (errorCode == 20410) {
                        //"%s号码登陆的账号禁止绑定Facebook"
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_no_phone_login), Toast.LENGTH_LONG);
                    } else if (errorCode == 20413) {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_account_has_bind_other_phone), Toast.LENGTH_LONG);
                    } else if (errorCode == 20412) {
                        //"该手机已被其他FB绑定"
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_phone_has_bind_other_account), Toast.LENGTH_LONG);
                    } else if (errorCode == 20422) {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.bind_fail_fb_has_been_used), Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_connect_fail), Toast.LENGTH_LONG);
                    }
                }
        );
    }

    private void handleZaloBindError(final int errorCode) {
    }

    @Override
    public void bindContact() {
        // The stored context must be a FragmentActivity for both the permission check and the
        // request; if permission is already held, only the done toast is shown.
        if (PermissionHelper.hasContactPermission((FragmentActivity) mContext)) {
            ToastUtils.showToast(mContext, R.string.tips_im_bind_permission_done);
            return;
        }

        PermissionHelper.requestContactPermission((FragmentActivity) mContext, new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] strings) {
                ToastUtils.showToast(mContext, R.string.tips_im_bind_permission_success);
            }

            @Override
            public void onPermissionDenied(@NonNull String[] strings) {

            }
        });

    }

    @Override
    public void onJumpHelpCenter(@Nullable String agentUrl) {
        ChatMessageEventHandler.onJumpHelpCenter(agentUrl);
    }

    @Override
    public void bindZalo() {
        // Same status check as bindFb, using the Zalo status message; type is set to 1 before
        // binding starts so a later error is routed to the Zalo handler.
        Object obj = sendMessageSync(BaseMsgDef.MSG_ZALO_BIND_ACCOUNT_STATU);
        if (obj instanceof Boolean) {
            boolean bindZalo = ((Boolean) obj).booleanValue();
            if (bindZalo) {
                ToastUtils.showToast(mContext, R.string.tips_im_bind_permission_done);
                return;
            }
        }
        type = 1;
        PlatformPermissionModule moduleManager = KvoModuleManager.getModule(PlatformPermissionModule.class);
        moduleManager.bindZalo(null);
    }

    @Override
    public List<IIMdata> getMsgData() {
        if (mOfficialMessageWindow != null && mOfficialMessageWindow.getPager() != null) {
            return mOfficialMessageWindow.getPager().getMsgData();
        }
        return null;
    }

    private void reportReceiveMsg(ImMessageDBBean bean) {

        // msg_source depends on message type and bindType. For type 38, bindType 2 gives "8", 0
        // gives "4", and any other value gives "5"; for type 39, the same cases give "7", "2" and
        // "3". Any other message type reports nothing.
        if (bean.getMsgType() == 38) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035545").put("function_id", "msg_receive")
                    .put("msg_source", bean.getBindType() == 2 ? "8" : bean.getBindType() == 0 ? "4" : "5")
                    .put("act_uid", String.valueOf(bean.getToUserId())));

        } else if (bean.getMsgType() == 39) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035545").put("function_id", "msg_receive")
                    .put("msg_source", bean.getBindType() == 2 ? "7" : bean.getBindType() == 0 ? "2" : "3")
                    .put("act_uid", String.valueOf(bean.getToUserId())));
        }
    }

    private void reportOfficialMsgGameToChannelGuide(List<ChatMessageData> results) {
        for (ChatMessageData chatMessageData : results) {
            if (chatMessageData == null || chatMessageData.message == null) {
                continue;
            }

            // Type 49 reports the message's game id. Type 46 reports user_type "1" when the
            // account registered on the same day as now, otherwise "2".
            if (chatMessageData.message.getMsgType() == 49) {
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20035809")
                        .put("function_id", "guide_goto_channel_show")
                        .put("gid", chatMessageData.message.getGameId())
                        .put("remind_type", Integer.toString(1)));
            } else if (chatMessageData.message.getMsgType() == 46) {
                String isNewUser;
                isNewUser = TimeUtils.isSameDay(AccountUtil.getRegisterTime(), System.currentTimeMillis()) ? "1" : "2";
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20044725")
                        .put("function_id", "hago_im_content_show")
                        .put("content_type", "1").put("user_type", isNewUser));
            }
            break;
        }
    }
}
