/*
 * Shows the stranger chat sessions held in a shared LiveData, swapping the container between a
 * list component and an empty-tips component on every change. A non-empty list also triggers a
 * request for online status and distance, throttled per uid for 60 seconds by a timestamp cache,
 * and the results are written back onto the session objects. The title bar's right button cycles a
 * delete edit mode: the start listener switches to the done listener, which either exits or opens
 * a confirm dialog whose answers return to the start listener. Showing and hiding push a boolean
 * into the list component's page state and send analytics events; detaching removes the observer,
 * clears the cache, marks sessions as not new and detaches both components.
 */
package com.yy.im.ui.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.bbs.DiscoverABHelper;
import com.yy.hiyo.bbs.base.BBSUtils;
import com.yy.hiyo.proto.callback.SimpleProtoCallback;
import com.yy.im.R;
import com.yy.im.interfaces.OnItemDataClickListener;
import com.yy.im.interfaces.OnItemDataLongClickListener;
import com.yy.im.model.ChatSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.report.ChatSessionEventReporter;
import com.yy.im.ui.component.FbTipsComponent;
import com.yy.im.ui.component.StrangeChatSessionListComponent;
import com.yy.im.ui.widget.DeleteConfirmDialog;
import com.yy.im.ui.widget.OnDeleteDialogCallback;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ihago.base.srv.strategy.GetUserStatusRes;
import net.ihago.base.srv.strategy.UserStatus;

import org.jetbrains.annotations.NotNull;

public class StrangerSessionWindow extends DefaultWindow {
    /**
     * The right button of this bar is swapped between the delete icon with mRemoveStartListener
     * and a done label with mRemoveDoneListener.
     */
    private final SimpleTitleBar mStb;
    private YYFrameLayout container;

    private StrangeChatSessionListComponent viewComponent;
    private FbTipsComponent mEmptyComponent;
    /**
     * Shared session list supplied by the caller; it is set to null in onDetached, so later code
     * checks it before use.
     */
    private MutableLiveData<List<ChatSession>> mSessions;
    /**
     * Set true in onShown and false in onHidden, and handed to the list component through
     * setPageCallback.
     */
    private MutableLiveData<Boolean> mPageState = new MutableLiveData<>();


    public StrangerSessionWindow(Context context, UICallBacks callBacks, OnItemDataClickListener listener, MutableLiveData<List<ChatSession>> sessions, OnItemDataLongClickListener longClickListener) {
        super(context, callBacks, "StrangerSessionWindow");

        LayoutInflater.from(context).inflate(R.layout.im_stranger_session_window, getBaseLayer());
        mStb = findViewById(R.id.stb);
        // 初始化  titlebar
        mStb.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBacks != null)
                    callBacks.onWindowExitEvent(true);
            }
        });
        mStb.setLeftTitle(ResourceUtils.getString(R.string.title_stranger_message));
        // The bar starts outside edit mode, so the right button first enters it.
        mStb.setRightBtn(R.drawable.icon_nav_delete, mRemoveStartListener);
        mSessions = sessions;
        container = findViewById(R.id.fl_container);

        // The same value 2 is used both to look up the message UI mapper and as the component's
        // own type argument.
        viewComponent = new StrangeChatSessionListComponent(context, container, listener,
                mSessions, longClickListener,
                KvoModuleManager.getModule(ImModule.class).getSessionMsgUIMapper(2), 2);
        viewComponent.setPageCallback(mPageState);
        mEmptyComponent = new FbTipsComponent(context, container, null);
        mEmptyComponent.iconTopMargin(ResolutionUtils.dip2Px(80))
                .icon(R.drawable.icon_connect_facebook)
                .showHeaderDiv(false)
                .tip1TopMargin(ResolutionUtils.dip2Px(20))
                .tip2TopMargin(ResolutionUtils.dip2Px(14))
                .tips1Text(ResourceUtils.getString(R.string.friends_tips1))
                .tips2Text(ResourceUtils.getString(R.string.no_match_tips))
                .funcStyle(0);
        // The context must be a LifecycleOwner or this cast throws; LiveData delivers changes only
        // while that owner is at least started.
        mSessions.observe(((LifecycleOwner) context), mObserver);
    }

    /**
     * With at least one session selected the confirm dialog decides; with none selected, edit mode
     * ends at once and the delete icon returns.
     */
    View.OnClickListener mRemoveDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewComponent.getReadyToRemoveSessions().size() > 0) {
                showDeleteConfirmDialog();
            } else {
                viewComponent.setRemovable(false, false);
                mStb.setRightBtn(R.drawable.icon_nav_delete, mRemoveStartListener);
            }
        }
    };

    /**
     * A null or empty session list makes this click do nothing, so edit mode is never entered on
     * an empty page.
     */
    View.OnClickListener mRemoveStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 进入编辑模式
            if (mSessions.getValue() != null && mSessions.getValue().size() > 0) {
                mStb.setRightBtn(ResourceUtils.getString(R.string.btn_stranger_delete_done), mRemoveDoneListener);
                viewComponent.setRemovable(true, false);
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "delete_click"));
            }
        }
    };

    /**
     * removeAllViews runs first so only one of the list or empty roots is attached; after detach
     * container is null and updates are ignored.
     */
    private Observer<List<ChatSession>> mObserver = new Observer<List<ChatSession>>() {
        @Override
        public void onChanged(@Nullable List<ChatSession> chatSessions) {
            if (container == null) {
                return;
            }
            container.removeAllViews();

            if (chatSessions != null && !chatSessions.isEmpty()) {
                container.addView(viewComponent.getRoot());
                getUserDistanceOnline();
            } else {
                container.addView(mEmptyComponent.getRoot());
            }
        }
    };

    /**
     * Maps uid to the time its status was last applied; entries are written in the response
     * callback, not when the request is sent.
     */
    private Map<Long, Long> mChatSessionDistanceCache = new HashMap<>();

    /**
     * 获取距离和在线状态
     */
    private void getUserDistanceOnline() {
        // 距离区分ab 不显示
        if (NAB.A.equals(DiscoverABHelper.getRecValue()) || mSessions == null)
            return;

        final List<Long> uidList = new ArrayList<>();
        final Map<Long, ChatSession> toGetSessions = new HashMap<>();
        for (ChatSession session : mSessions.getValue()) {
            // Only one-to-one sessions with another user are queried; the current user's own uid
            // is skipped.
            if (session instanceof SingleChatSession && AccountUtil.getUid() != session.getUid()) {
                Long lastRequestTime = mChatSessionDistanceCache.get(session.getUid());
                // Example: applied at time T, a list change at T+45 s gives 45000 ≤ 60000 and
                // skips the uid, while one at T+61 s asks again.
                if (lastRequestTime != null && System.currentTimeMillis() - lastRequestTime <= 60 * 1000) {
                    continue;
                }
                uidList.add(session.getUid());
                toGetSessions.put(session.getUid(), session);
            }
        }
        // Every candidate is either not single, is the user, or was refreshed within the last
        // minute.
        if (uidList.size() <= 0)
            return;

        ServiceManagerProxy.getService(IUserInfoService.class).requestUserOnlines(uidList, new SimpleProtoCallback<GetUserStatusRes>() {

            @Override
            public void onResponse(@NonNull @NotNull GetUserStatusRes res, long code, String msgTip) {
                super.onResponse(res, code, msgTip);
                MLog.info("AbstractWindow", "getUserDistanceOnline : " + res.toString());
                if (res.users.size() <= 0)
                    return;

                // The user's own age comes from their own cached profile birthday and is compared
                // with each other user's age below.
                int myAge = DateUtils.getAge(ServiceManagerProxy.getService(IUserInfoService.class).getUserInfo(AccountUtil.getUid()).birthday);
                try {
                    for (int i = 0; i < res.users.size(); i++) {
                        UserStatus status = res.users.get(i);
                        // Response entries are matched to uids by position, so the server's order
                        // must follow uidList; an index past uidList throws and the catch below
                        // ends the loop.
                        long uid = uidList.get(i);
                        ChatSession chatSession = toGetSessions.get(uid);
                        if (chatSession == null) {
                            MLog.error("AbstractWindow", "getUserDistanceOnline chatSession is null, uid: " + uid);
                            continue;
                        }
                        // A positive offline_at is formatted as a time label; otherwise the label
                        // is cleared.
                        if (status.offline_at > 0) {
                            chatSession.setOfflineTime(BBSUtils.INSTANCE.formatPostTimeWithMax(status.offline_at));
                        } else {
                            chatSession.setOfflineTime("");
                        }
                        UserInfoKS userInfoKS = chatSession.getUserInfo();
                        // Without profile info there is no age or country, so the uid is not
                        // stamped in the cache and will be asked again on the next change.
                        if (userInfoKS == null) {
                            MLog.error("AbstractWindow", "getUserDistanceOnline user is null, uid: " + uid);
                            continue;
                        }
                        mChatSessionDistanceCache.put(uid, System.currentTimeMillis());
                        int otherAge = DateUtils.getAge(userInfoKS.birthday);
                        String otherCountry = userInfoKS.country == null ? "" : userInfoKS.country;
                        otherCountry = otherCountry.toUpperCase();
                        //美国、巴西、西班牙需满18岁，其他地区需满16岁
                        boolean isAmerica = "US".equals(otherCountry) || "BR".equals(otherCountry) || "ES".equals(otherCountry);
                        MLog.info("AbstractWindow", "getUserDistanceOnline myAge: " + myAge + ", otherAge: " + otherAge + ", otherCountry: " + otherCountry);
                        // Distance needs a non-empty dist plus the age rule for the country.
                        // Example: a US user aged 17 with the current user aged 20 makes isAmerica
                        // true and fails the 18 check, so distance becomes empty; a user elsewhere
                        // aged 17 passes with both at least 16.
                        if (!TextUtils.isEmpty(status.dist) && (!isAmerica || myAge >= 18 && otherAge >= 18) && (isAmerica || myAge >= 16 && otherAge >= 16)) {
                            chatSession.setDistance(status.dist);
                        } else {
                            chatSession.setDistance("");
                        }
                    }
                } catch (Exception e) {
                    MLog.error("AbstractWindow", "");
                }
            }
        });

    }

    /**
     * Both flags turn to "1" if any single session has a positive value; uids of every session,
     * single or not, are joined with '#', for example 101#202.
     */
    private void reportStrangerListShow(List<ChatSession> sessions) {
        if (sessions == null)
            return;

        // 只有有一个用户的推荐策略类型大于0，就表示这次陌生人列表的推荐策略类型大于0
        String inCludeNoActionStrategy = "0";
        String isNewGuideStrategyType = "0";
        StringBuffer uids = new StringBuffer();
        for (ChatSession session : sessions) {
            if (session instanceof SingleChatSession && ((SingleChatSession) session).getStrategyType() > 0) {
                inCludeNoActionStrategy = "1";
            }
            if (session instanceof SingleChatSession && ((SingleChatSession) session).getNewGuideStrategyType() > 0) {
                isNewGuideStrategyType = "1";
            }
            if (uids.length() > 0) {
                uids.append("#");
            }
            uids.append(session.getUid());
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                .put("function_id", "stranger_msg_list_show")
                .put("is_include_no_action_strategy", inCludeNoActionStrategy)
                .put("is_new_guide_strategy_type", isNewGuideStrategyType)
                .put("stranger_list_uid", uids.toString()));
    }

    /**
     * Sends one event per single session with its unread count and strategy flags, plus a per-user
     * unread report using the mapped strategy type.
     */
    private void reportChatSessionShow(List<ChatSession> chatSessions) {
        if (chatSessions == null)
            return;


        for (ChatSession chatSession : chatSessions) {

            if (!(chatSession instanceof SingleChatSession))
                continue;

            HiidoStatis.reportEventNow(HiidoEvent.obtain().eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "2")
                    .put("message_uit_amount_unread", String.valueOf(chatSession.getUnReadCounts()))
                    //如果xx个中包含有无动作推荐策略的推送传1，若没有无动作策略推送传0，
                    .put("is_include_no_action_strategy", ((SingleChatSession) chatSession).getStrategyType() > 0 ? "1" : "0")
                    .put("new_guide_strategy_type", String.valueOf(((SingleChatSession) chatSession).getNewGuideStrategyType())));

            ChatSessionEventReporter.INSTANCE.reportPersonalUnreadShow(chatSession.getUid(),
                    chatSession.getUnReadCounts(),
                    parseStrategyType((SingleChatSession) chatSession));
        }
    }

    /**
     * 解析策略
     * @param chatSession 会话
     * @return 策略类型
     */
    private int parseStrategyType(SingleChatSession chatSession) {
        // A positive strategy type is returned as is; otherwise the new-guide type maps 1 to 4, 2
        // to 5 and 3 to 3, and any other value leaves the original type. Example: type 0 with
        // new-guide 2 returns 5.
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
                default:
                    break;
            }
        }
        return strategyType;
    }

    @Override
    public void onShown() {
        super.onShown();
        mPageState.setValue(true);

        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023783")
                .put("function_id", "show"));
        // mSessions is null once the window has been detached.
        if (mSessions != null) {
            reportStrangerListShow(mSessions.getValue());
            reportChatSessionShow(mSessions.getValue());
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        mPageState.setValue(false);

    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Clearing the cache and the observer here, before mSessions is nulled, keeps the
        // long-lived lifecycle owner from calling back into this window.
        mChatSessionDistanceCache.clear();
        if (mSessions != null) {
            mSessions.removeObserver(mObserver);
            if (mSessions.getValue() != null)
                for (ChatSession session : mSessions.getValue()) {
                    // Sessions leave the new state once the user has left this page.
                    session.setIsNew(false);
                }
            mSessions = null;
        }

        if (viewComponent != null) {
            viewComponent.onWindowDetach();
        }
        if (mEmptyComponent != null) {
            mEmptyComponent.onWindowDetach();
        }
        // With container null, any late observer call returns early.
        container = null;
    }


    @Override
    public void onAttach() {
        super.onAttach();
        if (viewComponent != null) {
            viewComponent.onWindowAttach();
        }

        if (mEmptyComponent != null) {
            mEmptyComponent.onWindowAttach();
        }
    }

    /**
     * Both answers leave edit mode and restore the delete icon; only yes passes true as the second
     * setRemovable argument, and both report how many sessions are still counted as selected.
     */
    private void showDeleteConfirmDialog() {

        getDialogLinkManager().showDialog(new DeleteConfirmDialog(new OnDeleteDialogCallback() {
            @Override
            public void onYesClicked() {
                viewComponent.setRemovable(false, true);
                mStb.setRightBtn(R.drawable.icon_nav_delete, mRemoveStartListener);
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "delete_confirm_yes")
                        .put("delete_num", String.valueOf(viewComponent.getReadyToRemoveSessions().size())));
            }

            @Override
            public void onNoClicked() {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "delete_confirm_no")
                        .put("delete_num", String.valueOf(viewComponent.getReadyToRemoveSessions().size())));
                viewComponent.setRemovable(false, false);
                mStb.setRightBtn(R.drawable.icon_nav_delete, mRemoveStartListener);
            }
        }));
    }

    public boolean isTranslucentBar() {
        return true;
    }

    public boolean isDarkMode() {
        return true;
    }

    /**
     * The title bar is returned as the view to offset, found in the base layer by its id.
     */
    @Nullable
    public View getNeedOffsetView() {
        return getBaseLayer().findViewById(R.id.stb);
    }
}
