/*
 * Builds and runs the add-friends window: a request to open the page is turned into a module
 * message, which replaces any existing window, pushes a new one and asks the social media service
 * what entry to show. The controller serves as the window's listener for its title bar, search,
 * invite and account-connect clicks, and turns them into messages, notifications or bind calls.
 * Attaching the window reads the Facebook permission state from the platform permission module and
 * watches it through a Kvo binding, so each later change shows or hides the connect item. Every
 * handler checks mWindow for null, since it is cleared when the window detaches.
 */
package com.yy.im.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.appsflyer.ThirdTrackEvent;
import com.yy.appbase.appsflyer.ThirdTrackHelper;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.login.IZaloAccountSwitch;
import com.yy.appbase.service.ISocialMediaService;
import com.yy.appbase.socialmdeia.SocialMediaInfo;
import com.yy.appbase.ui.dialog.OkCancelDialog;
import com.yy.appbase.ui.dialog.OkCancelDialogListener;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.guid.GuidFactory;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiyo.im.base.ITitleBarListener;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.hiyo.login.base.IFacebookLoginCallback;
import com.yy.im.R;
import com.yy.im.interfaces.OnInviteMoreFriendsClick;
import com.yy.im.interfaces.OnSearchEntranceClick;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.ui.window.AddFriendsWindow;
import com.yy.im.viewmodel.BizViewModel;
import com.yy.im.viewmodel.SearchFriendViewModel;
import com.yy.im.viewmodel.SuggestedFriendViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * @Description: 添加好友页window 控制器
 */
public class AddFriendsController extends DefaultWindowController implements ITitleBarListener, OnSearchEntranceClick, OnInviteMoreFriendsClick {
    private static final String TAG = "AddFriendsController";
    /**
     * The window currently owned by this controller: it is set when the page opens and reset to
     * null only when that same window detaches, so callbacks that arrive late do nothing.
     */
    private AddFriendsWindow mWindow;
    private SuggestedFriendViewModel mSuggestedFriendVm;

    /**
     * Permission state object from the module data, bound for change events; it stays null until
     * checkFacebookAuthStatus finds PlatformPermissionModuleData, and while null both the Facebook
     * bind and the permission check return without acting.
     */
    private CheckStatus mFacebookState = null;

    public AddFriendsController(Environment environment) {
        super(environment);
        // The view model is fetched once per controller and handed to every window it creates, so
        // the same instance gets each window's show, hide, attach and detach calls.
        mSuggestedFriendVm = BizViewModel.getVM(getActivity(), SuggestedFriendViewModel.class, getServiceManager(), mDialogLinkManager);
        // Account changes are registered here so the Facebook status can be read again for the new
        // user while the page is showing.
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
    }

    private boolean isAtTop() {
        return mWindow != null && mWindowMgr.getCurrentWindow() == mWindow;
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        // The open request goes through sendMessage, so the window is built in handleMessage
        // rather than inside the notification callback.
        if (notification.id == ImNotificationDef.IM_OPEN_ADD_FRIENDS_PAGE) {
            sendMessage(ImModuleMsgDef.OPEN_ADD_FRIENDS_PAGE);
        } else if (notification.id == NotificationDef.N_FOREGROUND_CHANGE) {
            if (notification.extObj != null) {
                // Notifications without a flag in extObj are ignored, because the unboxing cast
                // would fail on null.
                onForegroundChange((boolean) notification.extObj);
            }
        } else if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            MLog.info(TAG, "on login account change");
            // Rechecks only when this window is on top and the new account has a positive uid, so
            // a logout or a change made while another page is in front does nothing.
            if (isAtTop() && AccountUtil.getUid() > 0L) {
                checkFacebookAuthStatus();
            }
        } else if (notification.id == ImNotificationDef.IM_CHAT_SESSION_PAGE_SHOW_LOADING) {
            if (mWindow != null) {
                mWindow.showLoading();
            }
        } else if (notification.id == ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING) {
            if (mWindow != null) {
                mWindow.hideLoading();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ImModuleMsgDef.OPEN_ADD_FRIENDS_PAGE) {
            // Removes any window still held before building a new one, so opening the page twice
            // leaves a single add-friends window and mWindow always points at the one on top.
            if (mWindow != null) {
                mWindowMgr.popWindow(false, mWindow);
            }
            // The controller fills all four listener slots of the window.
            mWindow = new AddFriendsWindow(mContext, mSuggestedFriendVm, this, this, this, this);
            mWindowMgr.pushWindow(mWindow, true);

            ThirdTrackHelper.INSTANCE.reportEvent(new ThirdTrackEvent().eventId("Click_AddFriends"));

            // Requests the social media entry for this page: on success it is shown only if the
            // info allows it and the window still exists, and on failure any entry already shown
            // is hidden.
            getServiceManager().getService(ISocialMediaService.class).
                    getAddFriendPage(new ICommonCallback<SocialMediaInfo>() {
                        @Override
                        public void onSuccess(SocialMediaInfo result, Object... extend) {
                            if (result.canShow() && mWindow != null) {
                                mWindow.showSocialMedia(result);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String info, Object... extend) {
                            if (mWindow != null) {
                                mWindow.hideSocialMedia();
                            }
                        }
                    });
        }
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (mWindow != null) {
            // The back button pops only this controller's window, and onWindowDetach then clears
            // mWindow.
            mWindowMgr.popWindow(true, mWindow);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // Opens the friend list and reports a stat record built from the device guid and the
        // current uid.
        sendMessage(ImModuleMsgDef.OPEN_FRIEND_LIST_PAGE);

        StatisContent statContent = new StatisContent();
        statContent.put("act", "hagoperf");
        statContent.put("sfield", GuidFactory.getInstance().getGuid());
        statContent.put("sfieldtwo", AccountUtil.getUid());
        statContent.put("perftype", "opensfl");
        HiidoStatis.reportContent(statContent);
    }

    @Override
    public void onWindowShown(AbstractWindow abstractWindow) {
        // Forwards the show to the view model and reports a show event each time the window
        // becomes visible.
        super.onWindowShown(abstractWindow);

        if (mSuggestedFriendVm != null) {
            mSuggestedFriendVm.onWindowShow();
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023791").put("function_id", "show"));
    }

    @Override
    public void onWindowHidden(AbstractWindow abstractWindow) {
        super.onWindowHidden(abstractWindow);

        if (mSuggestedFriendVm != null) {
            mSuggestedFriendVm.onWindowHide();
        }
        if (mWindow != null) {
            // Hiding the window also drops the social media entry, so it is not left on screen
            // when the user comes back.
            mWindow.hideSocialMedia();
        }
    }

    @Override
    public void onWindowAttach(AbstractWindow abstractWindow) {
        super.onWindowAttach(abstractWindow);

        if (mSuggestedFriendVm != null) {
            mSuggestedFriendVm.onWindowAttach();
        }

        // Each attach reads the Facebook state again and refreshes its binding, so the connect
        // item reflects the current permission.
        checkFacebookAuthStatus();
    }

    @Override
    public void onWindowDetach(AbstractWindow abstractWindow) {
        super.onWindowDetach(abstractWindow);

        // Clears mWindow only when the detached window is the one held, since another window may
        // already have replaced it.
        if (mWindow == abstractWindow) {
            mWindow = null;
        }

        if (mSuggestedFriendVm != null) {
            mSuggestedFriendVm.onWindowDetach();
        }
    }

    @Override
    public void onSearchEntranceClick(View view) {
        NotificationCenter.getGlobalInstance().notify(
                Notification.obtain(ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE, SearchFriendViewModel.SEARCH_NETWORK));
    }

    @Override
    public void onFacebookConnectClick() {
        bindFacebook();
    }

    @Override
    public void onZaloConnectClick() {
        // A guest is sent to the guest-login flow with fixed type and source values, and only a
        // logged-in user binds the account directly through the permission module.
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 7);
            bundle.putInt("key_login_source", 6);
            msg.setData(bundle);
            sendMessage(msg);
        } else {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.bindZalo(null);
        }
    }

    @Override
    public void onSocialMediaClick(final SocialMediaInfo info) {
        // After the service handles the click, the entry is hidden 500 ms later on the main
        // thread, and only if the window still exists.
        getServiceManager().getService(ISocialMediaService.class).onSocialClick(info);

        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (mWindow != null) {
                    mWindow.hideSocialMedia();
                }
            }
        }, 500);
    }

    @Override
    public void onInviteMoreFriendsClick(View view) {
        sendMessage(BaseMsgDef.MSG_SHARE_LIST);
    }

    /**
     * 前后台监听
     */
    private void onForegroundChange(boolean isForeground) {
        // Only a return to the foreground with the window alive rechecks contact and Facebook
        // permissions, since the user may have changed them outside the app.
        if (isForeground && mWindow != null) {
            mWindow.checkContactAuthStatus();
            checkFacebookPermission();
        }
    }

    public void checkFacebookAuthStatus() {
        KvoSource kvoSource = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
        // Returns with mFacebookState left unchanged when the module has no data of the expected
        // type.
        if (!(kvoSource instanceof PlatformPermissionModuleData)) return;

        PlatformPermissionModuleData moduleData = (PlatformPermissionModuleData) kvoSource;
        mFacebookState = moduleData.facebookState;
        // Removing the binding before adding it keeps repeated calls, one per attach or account
        // change, from stacking duplicate change callbacks on the same state object.
        Kvo.removeKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
        Kvo.addKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
        // Asks the module to act on the current permission value at once instead of waiting for
        // the next change.
        checkFacebookPermission();
    }

    private void checkFacebookPermission() {
        if (mFacebookState != null) {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.facebookPermission(mFacebookState.permissionState);
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onFacebookPermissionChange(KvoEventIntent intent) {
        // UNCHECK means no result yet, so visibility is left as it is until a real state arrives.
        if (mFacebookState == null || mFacebookState.permissionState == CheckStatus.UNCHECK) return;

        if (mWindow != null) {
            // The connect item is shown only for UNAUTH, when there is an account left to connect,
            // and any other checked state hides it.
            if (mFacebookState.permissionState == CheckStatus.UNAUTH) {
                mWindow.setFacebookItemVisibility(View.VISIBLE);
            } else {
                mWindow.setFacebookItemVisibility(View.GONE);
            }
        }
    }

    private void bindFacebook() {
        if (mFacebookState == null) {
            return;
        }

        // A guest goes to the guest-login flow whatever the permission state, while a logged-in
        // user starts a bind only when the state is UNAUTH; otherwise the click does nothing.
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 1);
            bundle.putInt("key_login_source", 5);
            msg.setData(bundle);
            sendMessage(msg);
        } else if (mFacebookState.permissionState == CheckStatus.UNAUTH) {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.bindFacebook(mBindThirdPartyAccountCallBack);
        }
    }

    /**
     * Each bind result is posted to the main thread before a toast or dialog is shown, whatever
     * thread the callback comes from.
     */
    private IBindThirdPartyAccountCallBack mBindThirdPartyAccountCallBack = new IBindThirdPartyAccountCallBack() {
        @Override
        public void onSuccess() {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mContext, R.string.bind_fb_success, Toast.LENGTH_LONG);
                }
            });

        }

        @Override
        public void onCancel() {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mContext, R.string.fb_bind_cancel, Toast.LENGTH_LONG);
                }
            });

        }

        @Override
        public void onError(final int errorCode, Exception e) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // server error codes of the bind request
                    if (errorCode == 20410) {
                        ToastUtils.showToast(mContext, com.yy.base.utils.ResourceUtils.getString(R.string.fb_err_no_phone_login), Toast.LENGTH_LONG);
                    } else if (errorCode == 20413) {
                        ToastUtils.showToast(mContext, com.yy.base.utils.ResourceUtils.getString(R.string.fb_err_account_has_bind_other_phone), Toast.LENGTH_LONG);
                    } else if (errorCode == 20412) {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_phone_has_bind_other_account), Toast.LENGTH_LONG);
                    } else if (errorCode == 20422) {
                        showSwitchAccountDialog();
                    } else {
                        ToastUtils.showToast(mContext, com.yy.base.utils.ResourceUtils.getString(R.string.fb_connect_fail), Toast.LENGTH_LONG);
                    }
                }
            });

        }
    };

    private void showSwitchAccountDialog() {
        // Each call builds its own dialog manager to show this one confirmation dialog.
        DialogLinkManager mDialogLinkManager = new DialogLinkManager(mContext);
        OkCancelDialog dialog = new OkCancelDialog(com.yy.base.utils.ResourceUtils.getString(R.string.facebook_switch_account),
                com.yy.base.utils.ResourceUtils.getString(com.yy.appbase.R.string.contact_dialog_ok), com.yy.base.utils.ResourceUtils.getString(com.yy.appbase.R.string.contact_dialog_cancel), true,
                new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        // Confirming sends the switch-bind message with a callback that opens the
                        // home page on success; a cancel or an error leaves the user where they
                        // are.
                        sendMessage(BaseMsgDef.MSG_FACEBOOK_SWITCH_BIND, -1, -1, new IFacebookLoginCallback() {
                            @Override
                            public void onSuccess() {
                                Message message = Message.obtain();
                                message.what = BaseMsgDef.GOTO_HOMEPAGE;
                                sendMessage(message);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String errorCode, String error) {

                            }
                        });
                    }
                });
        mDialogLinkManager.showDialog(dialog);
    }

    private void showSwitchZaloAccountDialog() {
        DialogLinkManager mDialogLinkManager = new DialogLinkManager(mContext);
        OkCancelDialog dialog = new OkCancelDialog(com.yy.base.utils.ResourceUtils.getString(R.string.zalo_switch_account),
                com.yy.base.utils.ResourceUtils.getString(com.yy.appbase.R.string.contact_dialog_ok), com.yy.base.utils.ResourceUtils.getString(com.yy.appbase.R.string.contact_dialog_cancel), true,
                new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        sendMessage(BaseMsgDef.MSG_ZALO_BIND_SWITCH_ACCOUNT, -1, -1, new IZaloAccountSwitch() {
                            @Override
                            public void onSuccess() {
                                Message message = Message.obtain();
                                message.what = BaseMsgDef.GOTO_HOMEPAGE;
                                sendMessage(message);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(int errorCode, Exception e) {

                            }
                        });
                    }
                });
        mDialogLinkManager.showDialog(dialog);
    }

}
