/*
 * Drives the add-friends screen, which offers three friend sources: phone contacts, Facebook and
 * Zalo. It watches the shared CheckStatus objects in PlatformPermissionModuleData and calls
 * PlatformPermissionModule to check permissions, to check whether an upload is needed and to
 * upload friend lists. onInit takes the Activity, registers for new-friend notices, runs the three
 * check methods and schedules a delayed page-show report; onDetach removes the Kvo bindings and
 * the listener and cancels the report. Kvo handlers on permissionState and hasUpload move each
 * source from permission to upload. clickFriendType either opens the detail page for a ready
 * source or starts that source's permission, bind or login flow.
 */
package com.yy.im.addfriend;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.permission.helper.IPermissionListener;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.ICheckNeedUpload;
import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.appbase.ui.dialog.OkCancelDialog;
import com.yy.appbase.ui.dialog.OkCancelDialogListener;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.hiyo.im.IAddFriendService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.base.FriendRedPointBean;
import com.yy.hiyo.im.base.INewFriendListener;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.hiyo.login.base.IFacebookLoginCallback;
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack;
import com.yy.hiyo.mvp.base.BasePresenter;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.addfriend.hiido.AddFriendReporter;
import com.yy.socialplatformbase.data.LoginSuccessResult;

import javax.annotation.Nonnull;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Also receives new-friend notices through INewFriendListener; onInit registers it with
 * IAddFriendService and onDetach removes it, so onNewFriend only arrives between the two.
 */
class NewAddFriendsPresenter extends BasePresenter<IMvpContext> implements NewAddFriendsContract.INewAddFriendsPresenter, INewFriendListener {
    private static final String TAG = "NewAddFriendsPresenter";
    /**
     * Taken from the MVP context in onInit and used for the contact permission request and check,
     * the toasts and the switch-account dialog, so all of these need onInit to have run.
     */
    private Activity mContext;
    private NewAddFriendsContract.INewAddFriendsView mView;
    /**
     * Supplied through setDialogLinkManager; while it is null, showLoading and finishLoading do
     * nothing, so no loading dialog appears.
     */
    private DialogLinkManager mDialogLinkManager;
    /**
     * Created lazily by showLoading and set back to null by its own dismiss listener, so the next
     * showLoading after a dismiss builds a fresh dialog.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * Status objects shared with PlatformPermissionModuleData, one per source. Each stays null
     * until its check method finds that module data, and each Kvo handler returns early while its
     * status is null.
     */
    private CheckStatus mFacebookState = null;
    private CheckStatus mContactState = null;
    private CheckStatus mZaloState = null;
    /**
     * Set once a contact permission request is granted, and cleared when a contact Kvo event or
     * startUploadContacts closes the loading dialog; it also decides whether a finished upload
     * opens the contact detail page.
     */
    private boolean mContactClicked = false;
    private boolean mFacebookClicked = false;
    private boolean mZaloClicked = false;
    // 来源
    private int mSource = 0;

    @Override
    public void onInit(@Nonnull IMvpContext mvpContext) {
        super.onInit(mvpContext);
        mContext = (Activity) mvpContext.getContext();
        // Registered here and removed in onDetach, so onNewFriend can only reach the view in
        // between.
        ServiceManagerProxy.getInstance().getService(IAddFriendService.class)
                .addNewFriendNotifyListener(this);
        // Each check reads its shared status from the module data, binds its Kvo handlers and
        // passes the current permission state to the module; the Facebook and Zalo checks are
        // skipped when the uid is not positive.
        checkContact();
        checkFacebook();
        checkZalo();
        // Only schedules the report; the runnable reads the three states and mSource when it runs,
        // not now.
        reportShow();
    }

    @Override
    public void setView(@NotNull NewAddFriendsContract.INewAddFriendsView view) {
        mView = view;
    }

    /**
     * 通讯录
     */
    private void checkContact() {
        // permissionState is bound only when the status is first fetched; the remove before add
        // keeps a single binding if this object was bound before.
        if (mContactState == null) {
            KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
            // If the module data is missing or of another type, the method returns with
            // mContactState still null, so no bindings or checks run and the null-guarded methods
            // below skip contacts.
            if (!(source instanceof PlatformPermissionModuleData)) {
                return;
            }
            PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;
            mContactState = data.contactState;
            Kvo.removeKvoBinding(mContactState, this, "onContactPermissionChange");
            Kvo.addKvoBinding(mContactState, this, "onContactPermissionChange");
        }
        // This is re-bound on each call because onDetach removes the upload bindings. The
        // permission bindings are removed in onDetach as well.
        Kvo.removeKvoBinding(mContactState, this, "onUploadContactEvent");
        Kvo.addKvoBinding(mContactState, this, "onUploadContactEvent");
        // The permission check comes first and then the upload-need check, which only runs while
        // hasUpload is false.
        checkContactPermission();
        checkUploadContacts();
    }

    private void checkContactPermission() {
        if (mContactState != null) {
            MLog.info(TAG, "check contact permission");
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.contactPermission(mContext, mContactState.permissionState);
        }
    }

    private void checkUploadContacts() {
        if (mContactState != null && !mContactState.hasUpload) {
            MLog.info(TAG, "checkUploadContacts");
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            // A successful check calls startUploadContacts, which uploads only when permission is
            // AUTH, checkNeedUpload says an upload is needed and hasUpload is still false; an
            // error is only logged.
            module.checkUploadContacts(new ICheckNeedUpload() {
                @Override
                public void onSuccess(NetCheckUpload responseBean) {
                    startUploadContacts();
                }

                @Override
                public void onError(int code, String msg) {
                    MLog.info(TAG, "checkUploadContact err " + code + " msg" + msg);
                }
            });
        }
    }

    /**
     * Runs when hasUpload changes on the contact status. Without a pending click it only updates
     * hasFastCheck. With a pending click it closes the loading dialog, clears the flag and opens
     * detail page 1 only if permission is AUTH and hasUpload is true; for example, hasUpload
     * turning true after a granted request opens the contact list.
     */
    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class, thread = 1)
    public void onUploadContactEvent(KvoEventIntent intent) {
        if (mContactState == null) {
            if (mContactClicked) {
                finishLoading();
                mContactClicked = false;
            }
            return;
        }
        boolean hasUpload = mContactState.hasUpload;
        MLog.info(TAG, "onUploadContactEvent hasUpload:" + hasUpload + " hasFastCheck:" + mContactState.hasFastCheck);
        // Marks hasFastCheck once an upload has been seen; this class never clears it.
        if (hasUpload && !mContactState.hasFastCheck) {
            mContactState.hasFastCheck = true;
        }
        if (mContactClicked) {
            finishLoading();
            mContactClicked = false;
            if (mContactState != null && mContactState.permissionState == CheckStatus.AUTH && mContactState.hasUpload) {
                MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL, 1);
            }
        }
    }

    /**
     * Reacts to contact permissionState changes. UNCHECK, or a missing status, only closes a
     * pending loading dialog. When the state is AUTH and checkNeedUpload says no upload is needed,
     * the server is asked again through checkUploadContacts; in every other case
     * startUploadContacts decides. For example, AUTH with checkNeedUpload null reaches
     * startUploadContacts, which takes its else branch and closes any pending loading dialog.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onContactPermissionChange(KvoEventIntent intent) {
        if (mContactState == null || mContactState.permissionState == CheckStatus.UNCHECK) {
            if (mContactClicked) {
                finishLoading();
                mContactClicked = false;
            }
            return;
        }
        MLog.info(TAG, "onContactPermissionChange:" + mContactState.permissionState);
        if (mContactState.permissionState == CheckStatus.AUTH && mContactState.checkNeedUpload != null) {
            if (!mContactState.checkNeedUpload.need) {
                checkUploadContacts();
                return;
            }
        }
        startUploadContacts();
    }

    /**
     * Same decision as the contact handler, for Facebook, but with no click flag and no loading
     * dialog to close.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onFacebookPermissionChange(KvoEventIntent intent) {
        if (mFacebookState == null || mFacebookState.permissionState == CheckStatus.UNCHECK) {
            return;
        }
        MLog.info(TAG, "onFacebookPermissionChange ,p:" + mFacebookState.permissionState);
        if (mFacebookState.permissionState == CheckStatus.AUTH && mFacebookState.checkNeedUpload != null) {
            if (!mFacebookState.checkNeedUpload.need) {
                checkUploadFacebook();
                return;
            }
        }
        startUploadFacebookFriendList();
    }

    /**
     * Zalo has no upload step here: an AUTH state at once sets hasUpload to true through setValue.
     * That meets the hasUpload part of the Zalo ready check in clickFriendType.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onZaloPermissionChange(KvoEventIntent intent) {
        if (mZaloState == null || mZaloState.permissionState == CheckStatus.UNCHECK) {
            return;
        }
        MLog.info(TAG, "onZaloPermissionChange:" + mZaloState.permissionState);
        if (mZaloState.permissionState == CheckStatus.AUTH) {
            mZaloState.setValue("hasUpload", true);
        }

    }

    /**
     * Only marks hasFastCheck once the Facebook hasUpload becomes true; it has no click or dialog
     * handling.
     */
    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class)
    public void onUploadFBEvent(KvoEventIntent intent) {
        if (null == mFacebookState) {
            return;
        }
        boolean hasUpload = mFacebookState.hasUpload;
        MLog.info(TAG, "onUploadFBEvent hasUpload:" + hasUpload + " hasFastCheck:" + mFacebookState.hasFastCheck);
        if (hasUpload) {
            mFacebookState.hasFastCheck = true;
        }
    }

    /**
     * Expects mContactState to be non-null, because it is read at once; both callers guard against
     * null first. A non-AUTH state does nothing. An AUTH state that does not qualify for upload is
     * logged and closes a pending loading dialog.
     */
    private void startUploadContacts() {
        if (mContactState.permissionState == CheckStatus.AUTH) {
            if (mContactState.checkNeedUpload != null && mContactState.checkNeedUpload.need && !mContactState.hasUpload) {
                PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                module.uploadContacts();
            } else {
                MLog.info(TAG, "on contact permission auth ,but " + mContactState);
                if (mContactClicked) {
                    finishLoading();
                    mContactClicked = false;
                }
            }
        }
    }

    /**
     * facebook
     */
    private void checkFacebook() {
        // Facebook state is tracked only for a positive uid. With uid 0 or less, nothing is bound
        // and mFacebookState stays null, so facebookAction later returns at once.
        if (AccountUtil.getUid() <= 0) {
            MLog.info(TAG, "unsupport login type,do not check fb bind status. ");
            return;
        }

        if (mFacebookState == null) {
            KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
            if (!(source instanceof PlatformPermissionModuleData)) {
                return;
            }
            PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;
            mFacebookState = data.facebookState;
            Kvo.removeKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
            Kvo.addKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
        }
        // The hasUpload binding is renewed on every call, just like the contact binding, because
        // onDetach removes it.
        Kvo.removeKvoBinding(mFacebookState, this, "onUploadFBEvent");
        Kvo.addKvoBinding(mFacebookState, this, "onUploadFBEvent");
        checkFacebookPermission();
        checkUploadFacebook();
    }

    private void checkFacebookPermission() {
        // An EXPIRE state is not passed to the module here; facebookAction calls authFacebook for
        // that state when the user taps the source.
        if (mFacebookState == null || mFacebookState.permissionState == CheckStatus.EXPIRE) {
            MLog.info(TAG, "checkUploadFacebook do not need: " + mFacebookState);
            return;
        }
        PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
        module.facebookPermission(mFacebookState.permissionState);
    }

    private void checkUploadFacebook() {
        if (mFacebookState == null || mFacebookState.hasUpload) {
            return;
        }
        PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
        // Uses an HTTP callback: only a non-null successful response leads to
        // startUploadFacebookFriendList, and a failure is only logged with the exception and the
        // request id.
        module.checkUploadFb(new INetRespCallback<NetCheckUpload>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MLog.info(TAG, "checkUploadFacebook %s, id=%s", e, id);
            }

            @Override
            public void onResponse(String response, BaseResponseBean<NetCheckUpload> res, int id) {
                if (res != null && res.isSuccess()) {
                    startUploadFacebookFriendList();
                }
            }
        });
    }

    /**
     * Same upload rule as startUploadContacts, applied to Facebook, and it likewise expects
     * mFacebookState to be non-null. A case that does not qualify is only logged.
     */
    private void startUploadFacebookFriendList() {
        if (mFacebookState.permissionState == CheckStatus.AUTH) {
            if (mFacebookState.checkNeedUpload != null && mFacebookState.checkNeedUpload.need
                    && !mFacebookState.hasUpload) {
                MLog.info(TAG, "start to request upload facebook");
                PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                module.uploadFacebookFriendList();
            } else {
                MLog.info(TAG, "onFacebookPermissionChange ,permission is auth,but checkupload = " + mFacebookState.checkNeedUpload);
            }
        }
    }

    /**
     * zalo
     */
    private void checkZalo() {
        // Same positive-uid gate as Facebook; Zalo gets only the permission check, with no upload
        // check.
        if (AccountUtil.getUid() <= 0) {
            MLog.info(TAG, "unsupport login type,do not check fb bind status. ");
            return;
        }
        if (mZaloState == null) {
            KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
            if (!(source instanceof PlatformPermissionModuleData)) {
                return;
            }
            PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;
            mZaloState = data.zaloState;
            Kvo.removeKvoBinding(mZaloState, this, "onZaloPermissionChange");
            Kvo.addKvoBinding(mZaloState, this, "onZaloPermissionChange");
        }
        checkZaloPermission();
    }

    private void checkZaloPermission() {
        if (mZaloState == null || mZaloState.permissionState == CheckStatus.EXPIRE) {
            MLog.info(TAG, "checkUploadZalo do not need: " + mZaloState);
            return;
        }
        PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
        module.zaloPermission(mZaloState.permissionState);
    }

    /**
     * Removes all five Kvo bindings before resetting hasUpload on the contact and Facebook
     * statuses, so the resets do not call back into this presenter. Because the statuses are
     * shared module data, hasUpload being false makes a later check run the upload-need check
     * again. The pending page-show report is cancelled here too.
     */
    @Override
    public void onDetach() {
        Kvo.removeKvoBinding(mContactState, this, "onUploadContactEvent");
        Kvo.removeKvoBinding(mFacebookState, this, "onUploadFBEvent");
        Kvo.removeKvoBinding(mContactState, this, "onContactPermissionChange");
        Kvo.removeKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
        Kvo.removeKvoBinding(mZaloState, this, "onZaloPermissionChange");
        if (mContactState != null) {
            mContactState.setValue("hasUpload", false);
        }
        if (mFacebookState != null) {
            mFacebookState.setValue("hasUpload", false);
        }
        ServiceManagerProxy.getInstance().getService(IAddFriendService.class)
                .removeNewFriendNotifyListener(this);
        //取消上报 new friend pageshow
        YYTaskExecutor.removeTask(mReportRunnable);
    }

    /**
     * On a grant, AUTH is written with setValue, which the permissionState binding observes; then
     * the click flag is set and the loading dialog is shown until a later contact event or
     * startUploadContacts closes it. On a denial, UNAUTH is stored and no dialog is shown.
     */
    private void contactAction() {
        PermissionHelper.requestContactPermission(mContext, new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permission) {
                MLog.info(TAG, "contactAction granted");
                if (mContactState != null) {
                    mContactState.setValue("permissionState", CheckStatus.AUTH);
                }
                mContactClicked = true;
                showLoading();
            }

            @Override
            public void onPermissionDenied(@NonNull String[] permission) {
                if (mContactState != null) {
                    mContactState.setValue("permissionState", CheckStatus.UNAUTH);
                }
            }
        });

    }

    /**
     * A guest is sent to the guest login flow with login type 1 and source 5. A non-guest with
     * UNAUTH binds Facebook, and one with EXPIRE authorises it again. clickFriendType never calls
     * this with AUTH, and any other state does nothing.
     */
    private void facebookAction() {
        if (mFacebookState == null) {
            return;
        }
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 1);
            bundle.putInt("key_login_source", 5);
            msg.setData(bundle);
            MsgDispatcher.getInstance().sendMessage(msg);
        } else if (mFacebookState.permissionState == CheckStatus.UNAUTH) {
            //未bind过
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.bindFacebook(mBindThirdPartyAccountCallBack);
        } else if (mFacebookState.permissionState == CheckStatus.EXPIRE) {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.authFacebook(mThirdPartyAuthorizationCallBack);
        }
    }

    /**
     * Returns at once for a positive uid whose login type is 7. A guest is sent to the guest login
     * flow with login type 7 and source 6; anyone else calls bindZalo.
     */
    private void zaloAction() {
        if ((AccountUtil.getUid() > 0 && AccountUtil.getsLoginType() == 7)) {
            return;
        }
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 7);
            bundle.putInt("key_login_source", 6);
            msg.setData(bundle);
            MsgDispatcher.getInstance().sendMessage(msg);
        } else {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.bindZalo(new IBindThirdPartyAccountCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                }
            });
        }
    }

    /**
     * Handles the bind started by facebookAction for UNAUTH; every result is posted to the main
     * thread before it touches the UI. Success is only logged and a cancel shows a toast. Each
     * listed error code has its own message, 20422 opens the switch-account dialog instead of a
     * toast, and any other code shows a generic failure toast.
     */
    private IBindThirdPartyAccountCallBack mBindThirdPartyAccountCallBack = new IBindThirdPartyAccountCallBack() {
        @Override
        public void onSuccess() {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    MLog.info(TAG, "BindThirdParty success");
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
                    if (errorCode == 20410) {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_no_phone_login), Toast.LENGTH_LONG);
                    } else if (errorCode == 20413) {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_account_has_bind_other_phone), Toast.LENGTH_LONG);
                    } else if (errorCode == 20412) {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_err_phone_has_bind_other_account), Toast.LENGTH_LONG);
                    } else if (errorCode == 20422) {
                        showSwitchAccountDialog();
                    } else {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_connect_fail), Toast.LENGTH_LONG);
                    }
                }
            });
        }
    };
    /**
     * Handles the authorisation started for EXPIRE. On the main thread, success shows a toast and
     * sets mFacebookClicked, while cancel and error each show their own toast.
     */
    private IThirdPartyAuthorizationCallBack mThirdPartyAuthorizationCallBack = new IThirdPartyAuthorizationCallBack() {
        @Override
        public void onSuccess(LoginSuccessResult data) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mContext, R.string.bind_fb_success, Toast.LENGTH_LONG);
                    MLog.info(TAG, "ThirdPartyAuthorization success");
                    mFacebookClicked = true;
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
        public void onError(final int errorCode, Exception exception) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.fb_bind_fail), Toast.LENGTH_LONG);
                }
            });
        }
    };


    /**
     * Shows the dialog through a new DialogLinkManager on mContext, not through
     * mDialogLinkManager. OK sends MSG_FACEBOOK_SWITCH_BIND with a callback that posts
     * GOTO_HOMEPAGE on the main thread once it succeeds.
     */
    private void showSwitchAccountDialog() {
        DialogLinkManager linkManager = new DialogLinkManager(mContext);
        OkCancelDialog okCancelDialog =
                new OkCancelDialog(
                        ResourceUtils.getString(R.string.facebook_switch_account),
                        ResourceUtils.getString(com.yy.appbase.R.string.contact_dialog_ok),
                        ResourceUtils.getString(com.yy.appbase.R.string.contact_dialog_cancel),
                        true,
                        new OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onOk() {
                                MsgDispatcher.getInstance().sendMessage(
                                        BaseMsgDef.MSG_FACEBOOK_SWITCH_BIND,
                                        -1, -1,
                                        new IFacebookLoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                YYTaskExecutor.postToMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Message msg = Message.obtain();
                                                        msg.what = BaseMsgDef.GOTO_HOMEPAGE;
                                                        MsgDispatcher.getInstance().sendMessage(msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onError(String errorCode, String des) {

                                            }
                                        }
                                );
                            }
                        });
        linkManager.showDialog(okCancelDialog);
    }

    /**
     * type picks the source: 1 is contacts, 2 is Facebook and 3 is Zalo; any other value does
     * nothing and reports nothing. Facebook is ready when its permission is AUTH. A ready source
     * opens the detail page with the same type, and any other starts that source's action; the
     * click is reported either way. For example, contacts with AUTH, need true and hasUpload false
     * go to contactAction.
     */
    @Override
    public void clickFriendType(int type) {
        if (type == 1) {
            //通讯录有同意权限,且checkUpload不需要上传或者uploa过了,跳列表
            if (mContactState != null && mContactState.permissionState == CheckStatus.AUTH && ((mContactState.checkNeedUpload != null && !mContactState.checkNeedUpload.need) || mContactState.hasUpload)) {
                MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL, 1);
            } else {
                contactAction();
            }
            AddFriendReporter.INSTANCE.reportMobileContactsClick();
        } else if (type == 2) {
            if (mFacebookState != null && mFacebookState.permissionState == CheckStatus.AUTH) {
                MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL, 2);
            } else {
                facebookAction();
            }
            AddFriendReporter.INSTANCE.reportFacebookClick();
        } else if (type == 3) {
            // This has the same checkNeedUpload conditions as the contact branch.
            if (mZaloState != null && mZaloState.permissionState == CheckStatus.AUTH && ((mZaloState.checkNeedUpload != null && !mZaloState.checkNeedUpload.need) || mZaloState.hasUpload)) {
                MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL, 3);
            } else {
                zaloAction();
            }
            AddFriendReporter.INSTANCE.reportZaloClick();
        }
    }


    /**
     * Forwards the red-point data to the view; it is dropped if setView has not been called yet.
     */
    @Override
    public void onNewFriend(@NotNull FriendRedPointBean bean) {
        if (mView != null) {
            mView.setFriendRedPoint(bean);
        }
    }

    /**
     * Only asks IAddFriendService; nothing is returned or stored here.
     */
    @Override
    public void getConcatRedPoint() {
        ServiceManagerProxy.getInstance().getService(IAddFriendService.class).getConcatRedPoint();
    }

    @Override
    public void setDialogLinkManager(@NotNull DialogLinkManager dialogLinkManager) {
        mDialogLinkManager = dialogLinkManager;
    }

    /**
     * Needs setDialogLinkManager to have run first. It reuses the existing dialog until that
     * dialog is dismissed, and builds a new one with an empty message whose dismiss listener
     * clears the field.
     */
    private void showLoading() {
        if (mDialogLinkManager == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog("", true, false, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                }
            });
        }
        mDialogLinkManager.showDialog(mLoadingDialog);
    }

    /**
     * Dismisses through the link manager only while a loading dialog exists; the field is cleared
     * by the dialog's dismiss listener, not here.
     */
    private void finishLoading() {
        if (mDialogLinkManager == null || mLoadingDialog == null) {
            return;
        }
        mDialogLinkManager.dismissDialog();
    }


    /**
     * Reports which of the three sources are AUTH, together with mSource. It reports only when all
     * three statuses were found and the source is non-zero, and otherwise only logs. With a
     * non-positive uid, the Facebook and Zalo statuses stay null, so no report is sent.
     */
    private Runnable mReportRunnable = () -> {
        if (mContactState == null || mFacebookState == null || mZaloState == null) {
            MLog.info(TAG, "report fail state is null, Contact=" + mContactState + ",Facebook="
                    + mFacebookState + ",Zalo=" + mZaloState);
            return;
        }
        if (mSource == 0) {
            MLog.info(TAG, "report fail cause source unknown");
            return;
        }
        boolean contact = mContactState.permissionState == CheckStatus.AUTH;
        boolean facebook = mFacebookState.permissionState == CheckStatus.AUTH;
        boolean zalo = mZaloState.permissionState == CheckStatus.AUTH;
        AddFriendReporter.INSTANCE.reportAddNewFriendsPageShow(contact, facebook, zalo, mSource);
    };

    /**
     * 延迟上报
     */
    private void reportShow() {
        // Runs after 500 ms, so a setSource call made within that window is seen; onDetach cancels
        // the report if the presenter goes away first.
        YYTaskExecutor.postToMainThread(mReportRunnable, 500);
    }

    /**
     * 0 counts as an unknown source and blocks the page-show report.
     */
    @Override
    public void setSource(int source) {
        this.mSource = source;
    }
}
