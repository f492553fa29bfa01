package com.yy.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.IServiceManager;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

import java.lang.ref.WeakReference;

/**
 * Base of the module's view models: one instance per activity and class, holding the activity,
 * the service manager and the dialogs of the controller that asked for it. It follows the window
 * (attach, show, hide, detach), the activity's resume, and resets itself when the user logs out.
 */
public class BizViewModel extends AndroidViewModel implements INotify {
    /**
     * Held weakly so a view model kept past its activity does not hold the activity. It starts
     * empty so the first bind always sees a new activity.
     */
    private WeakReference<FragmentActivity> mAty = new WeakReference<>(null);
    private IServiceManager mServiceManager;
    private DialogLinkManager mDialogLinkManager;
    private LifecycleEventObserver mResumeObserver;

    public BizViewModel(@NonNull Application application) {
        super(application);
        // Registered for the whole life of the view model and unregistered in onCleared.
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
    }

    /** The view model of class clz for the activity, created on first use. */
    public static <T extends BizViewModel> T getVM(FragmentActivity aty, Class<T> clz,
                                                   IServiceManager serviceManager, DialogLinkManager dialogLinkManager) {
        // The provider returns the instance it already keeps for this activity and class. Every
        // call therefore rebinds that same instance with the latest service manager and dialogs.
        T vm = new ViewModelProvider(aty, ViewModelProvider.AndroidViewModelFactory.getInstance(aty.getApplication()))
                .get(clz);
        ((BizViewModel) vm).bind(aty, serviceManager, dialogLinkManager);
        return vm;
    }

    private void bind(FragmentActivity aty, IServiceManager serviceManager, DialogLinkManager dialogLinkManager) {
        mServiceManager = serviceManager;
        mDialogLinkManager = dialogLinkManager;
        // The resume observer is added only when the activity differs, so repeated getVM calls for
        // the same activity do not add it twice.
        if (mAty.get() != aty) {
            mAty = new WeakReference<>(aty);
            mResumeObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    onResume();
                }
            };
            aty.getLifecycle().addObserver(mResumeObserver);
        }
    }

    public FragmentActivity getAty() {
        return mAty.get();
    }

    public IServiceManager getService() {
        return mServiceManager;
    }

    public DialogLinkManager getDialogLinkManager() {
        return mDialogLinkManager;
    }

    public void onWindowAttach() {
    }

    public void onWindowDetach() {
    }

    public void onWindowShow() {
    }

    public void onWindowHide() {
    }

    /** The activity came back to the front. */
    public void onResume() {
    }

    /** Drops the data of the user who logged out. */
    protected void resetWhenLogout() {
    }

    @Override
    public void notify(Notification notification) {
        // Only an account change that leaves no signed-in user (uid 0 or less) resets. A switch to
        // another user does not.
        if (notification != null && notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED
                && AccountUtil.getUid() <= 0) {
            resetWhenLogout();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        NotificationCenter.getGlobalInstance().unregister(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
        FragmentActivity aty = mAty.get();
        // The weak reference may already be empty, and then there is no lifecycle to remove the
        // observer from.
        if (aty != null && mResumeObserver != null) {
            aty.getLifecycle().removeObserver(mResumeObserver);
        }
    }
}
