// Stand-in for the MVP framework's page context interface.
package com.yy.hiyo.mvp.base;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * A page's scope: presenters and view models live on its lifecycle, one per class.
 */
public interface IMvpContext extends LifecycleOwner {

    Context getContext();

    /** True once the context has been destroyed. */
    boolean isDestroy();

    /** Returns this context's single instance of the class, creating it on first call. */
    <T extends BasePresenter> T getViewModel(Class<T> clazz);

    /** Same store as getViewModel. */
    <T extends BasePresenter> T getPresenter(Class<T> clazz);
}
