// Stand-in for the MVP framework's page context.
package com.yy.hiyo.mvp.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A context with its own lifecycle that its owner drives (onCreate, onShow, onHide, onDestroy).
 * Presenters are created once per class and observe the lifecycle.
 */
public class PageMvpContext implements IMvpContext {

    private final Context mContext;
    private final String mName;
    private final LifecycleRegistry mLifecycle;
    private final Map<Class<?>, BasePresenter> mPresenters = new LinkedHashMap<>();
    private boolean mDestroy;

    public PageMvpContext(Context context, String name) {
        mContext = context;
        mName = name;
        mLifecycle = new LifecycleRegistry(this);
        mLifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public boolean isDestroy() {
        return mDestroy;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends BasePresenter> T getViewModel(Class<T> clazz) {
        BasePresenter presenter = mPresenters.get(clazz);
        if (presenter == null) {
            try {
                Constructor<T> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                presenter = ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(mName + ": cannot create " + clazz.getName(), e);
            }
            mPresenters.put(clazz, presenter);
            presenter.onInit(this);
            if (!mDestroy) {
                mLifecycle.addObserver(presenter);
            }
        }
        return (T) presenter;
    }

    @Override
    public <T extends BasePresenter> T getPresenter(Class<T> clazz) {
        return getViewModel(clazz);
    }

    /** The page is shown: observers get ON_START and ON_RESUME. */
    public void onShow() {
        if (!mDestroy) {
            mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }
    }

    /** The page is hidden: observers get ON_PAUSE and ON_STOP. */
    public void onHide() {
        if (!mDestroy) {
            mLifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
    }

    /** Sends ON_DESTROY, then calls onDestroy on every presenter and forgets them. */
    public void onDestroy() {
        if (mDestroy) {
            return;
        }
        mDestroy = true;
        mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        List<BasePresenter> presenters;
        synchronized (this) {
            presenters = new ArrayList<>(mPresenters.values());
            mPresenters.clear();
        }
        for (BasePresenter presenter : presenters) {
            presenter.onDestroy();
        }
    }
}
