package com.yy.im.model;

import com.yy.appbase.service.IServiceManager;

/**
 * The ad row of the session list (type 10, no message of its own); its ad is loaded through the
 * service manager it keeps.
 */
public class AdChatSession extends ChatSession<Object> {
    private final IServiceManager mServiceManager;

    public AdChatSession(IServiceManager serviceManager) {
        // Type 10 is also the row's view type, and there is no message for initial() to read.
        super(10, null);
        mServiceManager = serviceManager;
    }

    @Override
    public void initial() {
        // initial() runs from the super constructor before mServiceManager is set, so it must not
        // use that field.
        setSessionId("ad_session");
    }

    public IServiceManager getmServiceManager() {
        return mServiceManager;
    }
}
