package com.yy.im.chatim;

import android.content.Context;

import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.mvp.base.BasePresenter;

/**
 * Base of the chat page's view models: one per class per page, made by IMContext.getViewModel,
 * observing the page's lifecycle. Knows the peer (mTargetUid) and the page's Android context.
 */
public class IMViewModel extends BasePresenter<IMContext> {
    protected long mTargetUid;
    protected Context mContext;

    @Override
    public void onInit(IMContext mvpContext) {
        super.onInit(mvpContext);
        // Both fields are set only here, so before onInit the context is null and the target uid
        // is 0.
        mContext = mvpContext.getContext();
        mTargetUid = mvpContext.mMsgBundle.mTargetUid;
    }

    public IServiceManager getServiceManager() {
        return ServiceManagerProxy.getServiceManager();
    }
}
