// Stand-in for the MVP framework's presenter / view model base class.
package com.yy.hiyo.mvp.base;

import androidx.lifecycle.LifecycleObserver;

/**
 * Created by a context, observes its lifecycle (so @OnLifecycleEvent methods of subclasses run)
 * and is torn down with it.
 */
public class BasePresenter<T extends IMvpContext> implements LifecycleObserver {

    private T mMvpContext;

    /** Called once by the context right after creation. */
    public void onInit(T mvpContext) {
        mMvpContext = mvpContext;
    }

    public T getMvpContext() {
        return mMvpContext;
    }

    /** Called once when the owning context is destroyed: stops observing its lifecycle. */
    public void onDestroy() {
        if (mMvpContext != null) {
            mMvpContext.getLifecycle().removeObserver(this);
        }
    }
}
