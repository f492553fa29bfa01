package com.yy.im.module.room.holder;

import android.view.View;

import androidx.annotation.Nullable;

import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.hiyo.mvp.base.IMvpContext;

/**
 * Base of the chat page's holders: keeps the page context and finds the page's row event handler
 * through it (see MsgItemEventVM).
 */
public class BaseVH<T> extends BaseItemBinder.ViewHolder<T> {
    protected final IMvpContext mvpContext;

    public BaseVH(View itemView, IMvpContext mvpContext) {
        super(itemView);
        this.mvpContext = mvpContext;
    }

    public IMvpContext getMvpContext() {
        return mvpContext;
    }

    /** The handler for clicks on this row, or null when the context has none. */
    @Nullable
    public IMsgItemEventHandler getEventCallback() {
        // The view model is looked up on every call; a null context gives no handler.
        return mvpContext == null ? null : mvpContext.getViewModel(MsgItemEventVM.class).getHandler();
    }

    public IServiceManager getServiceManager() {
        // Goes through the global proxy, not through the page context.
        return ServiceManagerProxy.getServiceManager();
    }
}
