/*
 * Tracks the permission and upload state of four platforms (Facebook, contacts, location, Zalo),
 * each held as a CheckStatus in the PlatformPermissionModule data, and relays every change to a
 * PlatformCallback. The constructor finds the module, or defers that lookup until the KVO
 * environment is ready. initKvo binds each CheckStatus to this object's annotated handlers. start
 * runs the permission checks and the need-upload checks once, until reset is called. A successful
 * need-upload check leads to a permission request, an AUTH permission leads to an upload, and
 * hasUpload changes come back as onUploadFinish calls.
 */
package com.yy.im;

import android.app.Activity;

import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.im.interfaces.PlatformCallback;
import com.yy.location.ILocationChangedListener;
import com.yy.location.LocationHelper;
import com.yy.location.LocationInfo;

/**
 * 记录多平台授权相关信息
 * <p>
 * 检查平台信息，需要上传数据到服务端 -> 等待上传完毕
 * 玩家确认
 * <p>
 * 发起授权请求，返回后调用完授权检测回调
 *
 */
public class MultiPlatFormBizDataModel {

    private Activity mContext;

    /**
     * Receives platform indices as the handlers pass them: 0 Facebook, 1 contacts, 2 location, 3
     * Zalo.
     */
    private PlatformCallback mCallback;
    /**
     * These stay null until initKvo binds them, so handlers and queries called earlier return
     * early or report false.
     */
    private CheckStatus mFacebookData = null;
    private CheckStatus mContactData = null;
    private CheckStatus mLocationData = null;
    private CheckStatus mZaloData = null;

    /**
     * Guards start so the listener registration and checks run once until reset clears the flag.
     */
    private boolean hasCheck = false;

    /**
     * If the lookup yields null here, checkPermission and the handlers retry getModule before each
     * use.
     */
    private PlatformPermissionModule module = null;
    /**
     * Location upload state comes from location fixes, not from the module. A failed fix sets
     * hasUpload false and any fix, cached or fresh, sets it true, which then fires
     * onUploadLocationEvent.
     */
    private ILocationChangedListener mLocationListener = new ILocationChangedListener() {
        @Override
        public void onLocationFailed(int ret, String err) {
            if (mLocationData != null) {
                mLocationData.setValue("hasUpload", false);
            }
        }

        @Override
        public void onLocationChanged(LocationInfo info, boolean fromCache) {
            if (mLocationData != null) {
                mLocationData.setValue("hasUpload", true);
            }
        }
    };

    /**
     * If KVO is already initialised, the module is fetched now; otherwise the fetch waits for the
     * init callback. A missing module throws only in debuggable builds; otherwise the field stays
     * null.
     */
    public MultiPlatFormBizDataModel(Activity ctx, PlatformCallback callback) {
        mContext = ctx;
        mCallback = callback;
        if (KvoModuleManager.isKvoInitEnved()) {
            module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            if (module == null) {
                if (RuntimeContext.sIsDebuggable) {
                    throw new RuntimeException("MultiPlatFormBizDataModel can be use only after register PlatformPermissionModule!!");
                }
                return;
            }
        } else {
            KvoModuleManager.addInitEnvCallback(new KvoModuleManager.InitEnvCallback() {
                @Override
                public void onInitEnv() {
                    module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                    if (module == null) {
                        if (RuntimeContext.sIsDebuggable) {
                            throw new RuntimeException("MultiPlatFormBizDataModel can be use only after register PlatformPermissionModule!!");
                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * Must be called once the module data exists, because the result of getModuleData is used
     * without a check. The per-field null checks make repeated calls bind each status only once.
     */
    public void initKvo() {
        PlatformPermissionModuleData data = KvoModuleManager.getModuleData(PlatformPermissionModule.class);

        if (mFacebookData == null) {
            mFacebookData = data.facebookState;

            Kvo.addKvoBinding(mFacebookData, this, "onUploadFacebookEvent");
            Kvo.addKvoBinding(mFacebookData, this, "onFacebookPermissionChange");
            // The nested checkNeedUpload is bound so its finishCheck event reaches the need-upload
            // handler.
            Kvo.addKvoBinding(mFacebookData.checkNeedUpload, this, "onFbCheckNeeUploadEvent");
        }

        if (mContactData == null) {
            mContactData = data.contactState;

            Kvo.addKvoBinding(mContactData, this, "onUploadContactEvent");
            Kvo.addKvoBinding(mContactData, this, "onContactPermissionChange");
            Kvo.addKvoBinding(mContactData.checkNeedUpload, this, "onContactCheckNeeUploadEvent");
        }

        // Location has no need-upload binding; its upload flag is set by mLocationListener and
        // onLocationPermissionChange.
        if (mLocationData == null) {
            mLocationData = data.locationState;
            Kvo.addKvoBinding(mLocationData, this, "onLocationPermissionChange");
            Kvo.addKvoBinding(mLocationData, this, "onUploadLocationEvent");
        }

        if (mZaloData == null) {
            // Zalo only reports permission changes and has no upload path here.
            mZaloData = data.zaloState;
            Kvo.addKvoBinding(mZaloData, this, "onZaloPermissionChange");
        }
    }

    @KvoMethodAnnotation(name = "finishCheck", sourceClass = NetCheckUpload.class, thread = 1)
    public void onFbCheckNeeUploadEvent(KvoEventIntent intent) {
        // Once Facebook data is uploaded, later check results are ignored.
        if (mFacebookData == null || mFacebookData.hasUpload == true) {
            return;
        }
        // The check result is reported even when it failed; the permission request below happens
        // only on success with need set.
        mCallback.onNeedUpload(0, mFacebookData.checkNeedUpload);

        if (mFacebookData.checkNeedUpload.dataStatus.isSuccess()) {
            if (mFacebookData.checkNeedUpload.need) {
                if (module == null) {
                    module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                }
                if (module != null) {
                    module.facebookPermission(mFacebookData.permissionState);
                }
            }
        }
    }

    @KvoMethodAnnotation(name = "finishCheck", sourceClass = NetCheckUpload.class, thread = 1)
    public void onContactCheckNeeUploadEvent(KvoEventIntent intent) {
        if (mContactData == null || mContactData.hasUpload == true) {
            return;
        }
        mCallback.onNeedUpload(1, mContactData.checkNeedUpload);

        if (mContactData.checkNeedUpload.dataStatus.isSuccess()) {
            if (mContactData.checkNeedUpload.need) {
                if (module == null) {
                    module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                }
                if (module != null) {
                    module.contactPermission(mContext, mContactData.permissionState);
                }
            }
        }
    }

    /**
     * The annotation matches permissionState on any CheckStatus, so the source comparison keeps
     * this handler to the Facebook object. UNCHECK is ignored; AUTH starts the friend-list upload.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onFacebookPermissionChange(KvoEventIntent intent) {
        if (intent.source() == mFacebookData) {
            if (mFacebookData == null || mFacebookData.permissionState == CheckStatus.UNCHECK) {
                return;
            }
            mCallback.onPermissionChange(0, mFacebookData.permissionState);

            if (mFacebookData.permissionState == CheckStatus.AUTH) {
                if (module == null) {
                    module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                }
                if (module != null) {
                    module.uploadFacebookFriendList();
                }
            }
        }
    }

    /**
     * Mirrors the Facebook handler for contacts: index 1, and AUTH starts the contacts upload.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onContactPermissionChange(KvoEventIntent intent) {
        if (intent.source() == mContactData) {
            if (mContactData == null || mContactData.permissionState == CheckStatus.UNCHECK) {
                return;
            }
            mCallback.onPermissionChange(1, mContactData.permissionState);

            if (mContactData.permissionState == CheckStatus.AUTH) {
                if (module == null) {
                    module = KvoModuleManager.getModule(PlatformPermissionModule.class);
                }
                if (module != null) {
                    module.uploadContacts();
                }
            }
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onLocationPermissionChange(KvoEventIntent intent) {
        if (intent.source() == mLocationData) {
            if (mLocationData == null || mLocationData.permissionState == CheckStatus.UNCHECK) {
                return;
            }
            mCallback.onPermissionChange(2, mLocationData.permissionState);
            // A cached location counts as uploaded for any checked state, even before AUTH.
            LocationInfo info = LocationHelper.getLocationInfo(true);
            if (info != null) {
                mLocationData.setValue("hasUpload", true);
            }
            if (mLocationData.permissionState == CheckStatus.AUTH) {
                // Requests a fresh fix, whose result reaches mLocationListener and updates
                // hasUpload.
                LocationHelper.location();
            }
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onZaloPermissionChange(KvoEventIntent intent) {
        if (intent.source() == mZaloData) {
            if (mZaloData == null || mZaloData.permissionState == CheckStatus.UNCHECK) {
                return;
            }
            mCallback.onPermissionChange(3, mZaloData.permissionState);
        }
    }

    /**
     * The three upload handlers forward hasUpload, whether true or false, with the platform index.
     */
    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class, thread = 1)
    public void onUploadFacebookEvent(KvoEventIntent intent) {
        if (mFacebookData == null ) {
            return;
        }
        mCallback.onUploadFinish(0, mFacebookData.hasUpload);
    }

    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class, thread = 1)
    public void onUploadContactEvent(KvoEventIntent intent) {
        if (mContactData == null) {
            return;
        }
        mCallback.onUploadFinish(1, mContactData.hasUpload);
    }

    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class, thread = 1)
    public void onUploadLocationEvent(KvoEventIntent intent) {
        if (mLocationData == null) {
            return;
        }
        mCallback.onUploadFinish(2, mLocationData.hasUpload);
    }
    // ------------------------------------------------- model api

    public void start() {
        if (hasCheck) {
            return;
        }
        hasCheck = true;
        // Removing first prevents a duplicate registration of the same listener.
        LocationHelper.removeLocationListener(mLocationListener);
        LocationHelper.addLocationListener(mLocationListener);
        // Permission checks use whatever CheckStatus objects initKvo has bound; unbound platforms
        // other than location are skipped.
        checkPermission();
        if (module != null) {
            module.checkUploadFb(null);
            module.checkUploadContacts(null);
        }
    }

    /**
     * True as soon as any one bound platform is AUTH; unbound (null) platforms count as not
     * granted.
     */
    public boolean hasGrantedPermission() {
        if (((mFacebookData != null) && (mFacebookData.permissionState == CheckStatus.AUTH)) ||
            ((mContactData != null) && (mContactData.permissionState == CheckStatus.AUTH)) ||
            ((mZaloData != null) && (mZaloData.permissionState == CheckStatus.AUTH)) ||
            ((mLocationData != null) && (mLocationData.permissionState == CheckStatus.AUTH))) {
            return true;
        }
        return false;
    }

    /**
     * Needs Facebook, contacts and location all bound and denied, with EXPIRE also counting as
     * denied for Facebook; Zalo is ignored. Example: Facebook EXPIRE, contacts UNAUTH and location
     * UNAUTH gives true, but a null location gives false.
     */
    public boolean isAllPermissionDeny() {
        if (((mFacebookData != null) && ((mFacebookData.permissionState == CheckStatus.UNAUTH) || (mFacebookData.permissionState == CheckStatus.EXPIRE))) &&
            ((mContactData != null) && (mContactData.permissionState == CheckStatus.UNAUTH)) &&
            ((mLocationData != null) && (mLocationData.permissionState == CheckStatus.UNAUTH))) {
            return true;
        }
        return false;
    }

    public void checkPermission(){
        if (module == null) {
            module = KvoModuleManager.getModule(PlatformPermissionModule.class);
        }
        if (module != null) {
            if (mFacebookData != null) {
                module.facebookPermission(mFacebookData.permissionState);
            }
            // Location permission is queried even when location data is unbound; the module call
            // takes only the activity.
            module.locationPermission(mContext);
            if (mContactData != null) {
                module.contactPermission(mContext, mContactData.permissionState);
            }
            if (mZaloData != null) {
                module.zaloPermission(mZaloData.permissionState);
            }
        }
    }

    /**
     * Lets start run again; the initKvo bindings and the cached module stay in place.
     */
    public void reset() {
        hasCheck = false;
        LocationHelper.removeLocationListener(mLocationListener);
    }
}
