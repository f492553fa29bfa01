package com.yy.im.cim;

import com.hummer.im.HMR;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ICIMService;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.im.protocol.MsgProtocolSwitch;

import java.util.Locale;

/**
 * The CIM session of the signed-in user: made with the service, it loads the user's protocol
 * switch, inits CIMModule and opens it for the user, then asks the server for the switch; a new
 * account resets and reopens it, a logout resets it.
 */
public class CIMServer implements ICIMService, INotify {
    private static final String TAG = "CIMServer";
    /** The app id the IM SDK is inited with. */
    private static final long APP_ID = 1L;
    private final Environment mEnv;
    /**
     * 0 means no open session. Only a successful open sets it, and only stop() clears it.
     */
    private long mOpenedUid = 0L;

    public CIMServer(Environment env) {
        mEnv = env;
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_SUCCESS, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_LOGIN_OUT, this);
        // The user already signed in when the service is made gets a session at once; start()
        // skips uid <= 0.
        start(AccountUtil.getUid());
    }

    @Override
    public boolean isOpened() {
        // True only when the session belongs to the current account and the SDK itself reports
        // Opened.
        return mOpenedUid > 0 && mOpenedUid == AccountUtil.getUid() && HMR.getState() == HMR.State.Opened;
    }

    @Override
    public void notify(Notification notification) {
        if (notification.id == NotificationDef.N_LOGIN_LOGIN_OUT) {
            stop();
        } else if (AccountUtil.getUid() != mOpenedUid) {
            stop();
            start(AccountUtil.getUid());
        }
    }

    private void start(long uid) {
        if (uid <= 0) {
            MLog.info(TAG, "no user, cim not opened");
            return;
        }
        MsgProtocolSwitch.INSTANCE.loadSwitch(uid);
        // The country is lowercased with Locale.US, so the result does not depend on the device
        // language's case rules.
        String region = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        if (!CIMModule.INSTANCE.init(mEnv.getContext(), APP_ID, region)) {
            MLog.error(TAG, "cim init failed");
            return;
        }
        CIMModule.INSTANCE.open(uid, new CIMModule.IOpenCallBack() {
            // The same callback is passed to requestSwitch, so onsuccess can run more than once;
            // the switch is asked only once per open.
            private boolean mSwitchAsked;

            @Override
            public void onsuccess() {
                MLog.info(TAG, "cim opened for " + uid);
                mOpenedUid = uid;
                CIMModule.INSTANCE.notifyChannelConncected();
                // Once open, the server tells whether private messages go over CIM; a change of
                // the switch reopens (on) or closes (off) the session.
                if (!mSwitchAsked) {
                    mSwitchAsked = true;
                    CIMModule.INSTANCE.requestSwitch(this);
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                MLog.info(TAG, "cim open or switch: " + errorCode + " " + errorDesc);
            }
        });
    }

    private void stop() {
        // Resets only after an open succeeded; with 0 here the module is left as it is.
        if (mOpenedUid > 0) {
            mOpenedUid = 0L;
            CIMModule.INSTANCE.reset();
        }
    }
}
