/*
 * Opens and manages the friends list window. An IM_OPEN_FRIEND_LIST_PAGE notification is re-sent
 * as OPEN_FRIEND_LIST_PAGE, which reads an optional tab index from a Bundle, builds the window if
 * none exists and pushes it. The window's attach, detach and show callbacks forward to the friend
 * list view model, select the requested tab and report a page-show event with the friend count.
 * The two view models are fetched once in the constructor and shared with the window, and
 * synchronous queries for raw contacts and friend uids are answered from the same view model.
 */
package com.yy.im.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.yy.appbase.appsflyer.ThirdTrackEvent;
import com.yy.appbase.appsflyer.ThirdTrackHelper;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.hiyo.channel.base.widget.CommonTipsDialog;
import com.yy.hiyo.im.base.ITitleBarListener;
import com.yy.im.R;
import com.yy.im.addfriend.hiido.AddFriendReporter;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.ui.window.FriendsListPageWindow;
import com.yy.im.utils.JumpUtil;
import com.yy.im.viewmodel.BizViewModel;
import com.yy.im.viewmodel.ChatSessionViewModel;
import com.yy.im.viewmodel.FriendListViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public class FriendListController extends DefaultWindowController implements ITitleBarListener {
    private static final String TAB_TYPE = "tab_type";
    private FriendListViewModel mViewModel;
    private ChatSessionViewModel mChatSessionVm;
    /**
     * Null until the page is first opened and again after detach; handleMessage reuses it while it
     * is non-null.
     */
    FriendsListPageWindow mWindow;
    //正常的index 从1开始
    private int type = 0;//tab的类型

    public FriendListController(Environment environment) {
        super(environment);
        // Both view models come from BizViewModel for this activity, so the instances handed to
        // the window are the ones this controller later queries and notifies.
        mViewModel = BizViewModel.getVM(getActivity(), FriendListViewModel.class, getServiceManager(), mDialogLinkManager);
        mChatSessionVm = BizViewModel.getVM(getActivity(), ChatSessionViewModel.class, getServiceManager(), mDialogLinkManager);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ImModuleMsgDef.OPEN_FRIEND_LIST_PAGE) {
            // Reset before reading the Bundle so an open message without one falls back to 0,
            // which jumpToPosition treats as no tab to select, instead of keeping the previous
            // open's tab.
            type = 0;
            getSelectType(msg);
            if (null == mWindow) {
                // type only reaches the window at construction, so when the window is reused,
                // selecting the requested tab relies on jumpToPosition in onWindowAttach.
                mWindow = new FriendsListPageWindow(mContext, this, this, mChatSessionVm, mViewModel, type);
            }
            mWindowMgr.pushWindow(mWindow, true);
            // Checked on every open, but the guide dialog is shown only while the persisted flag
            // is unset.
            checkShowFollowGuide();
            ThirdTrackHelper.INSTANCE.reportEvent(new ThirdTrackEvent().eventId("Click_Friends"));
        } else if (msg.what == ImModuleMsgDef.CHECK_RELATIONSHIP) {
            // A CHECK_RELATIONSHIP message carrying any other object is ignored.
            if (msg.obj instanceof FriendListViewModel.RelationshipReq) {
                mViewModel.checkRelationship((FriendListViewModel.RelationshipReq) msg.obj);
            }
        }
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification == null) return;
        if (notification.id == ImNotificationDef.IM_OPEN_FRIEND_LIST_PAGE) {
            // Re-posting as a message keeps creating and pushing the window inside handleMessage.
            sendMessage(ImModuleMsgDef.OPEN_FRIEND_LIST_PAGE);
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Answered synchronously from the view model's data; any other id falls through to the
        // superclass.
        if (msg.what == ImModuleMsgDef.DATA_FRIEND_LIST) {//获取数据
            return mViewModel.getmRawContacts();
        } else if (msg.what == ImModuleMsgDef.DATA_FRIEND_UIDS) {
            return mViewModel.getmFriendsUids();
        }
        return super.handleMessageSync(msg);
    }

    private void checkShowFollowGuide() {
        // The flag is stored in SettingFlags and set right after the dialog is shown rather than
        // on dismissal, so the guide appears once even if it is closed at once.
        boolean isShowed = SettingFlags.getBoolean("key_follow_guide", false);
        if (isShowed) {
            return;
        }
        DialogLinkManager manager = new DialogLinkManager(mContext);
        CommonTipsDialog dialog = new CommonTipsDialog.Builder(mContext, DialogId.FollowGuideDialog).setLayoutId(R.layout.dialog_follow_guide_dialog).create();
        manager.showDialog(dialog);
        SettingFlags.setBoolean("key_follow_guide", true);
        KvoModuleManager.getModule(ImModule.class).deleteSession("-1");
    }

    @Override
    public void onLeftBtnClick(View v) {
        // Pops only the window this controller pushed; after detach the reference is null and the
        // click does nothing.
        if (null != mWindow)
            mWindowMgr.popWindow(true, mWindow);
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        if (mViewModel != null) {
            mViewModel.onWindowDetach();
        }
        // Clearing the reference means the next OPEN_FRIEND_LIST_PAGE constructs a new window.
        mWindow = null;
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
        if (mViewModel != null) {
            mViewModel.onWindowAttach();
        }
        // Tab selection runs on attach, when the window's view pager and tab layout are available.
        jumpToPosition();
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
        super.onWindowShown(window);
        if (null != mWindow) {
            mWindow.onWindowShow();
        }
        //上报进入好友人群数量
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023789").put("function_id", "show"));
        // Reports the number of friend uids the view model holds at the moment the page becomes
        // visible.
        AddFriendReporter.INSTANCE.reportContractsPageShow(mViewModel.getmFriendsUids().size());
    }

    private void jumpToPosition() {
        // Only tab types 1 to 3 are applied; 0 or any other value leaves the window on its initial
        // tab. Example: tab_type 2 moves the view pager through JumpUtil, then marks tab 2 current
        // on the sliding tab layout.
        if (null != mWindow && type > 0 && type <= 3) {
            if (null != mWindow.getSlidingTabLayout()) {
                JumpUtil.jumpToTab(mWindow.getViewPager(), mWindow.getTabAdapter(), type);
                mWindow.getSlidingTabLayout().setCurrentTab(type);
            }
        }
    }

    private void getSelectType(Message msg) {
        // msg.obj is cast to Bundle; a null Bundle keeps type at 0, and a Bundle without tab_type
        // also yields 0.
        Bundle bundle = (Bundle) msg.obj;
        if (null != bundle) {
            type = bundle.getInt(TAB_TYPE);
        }
    }


}
