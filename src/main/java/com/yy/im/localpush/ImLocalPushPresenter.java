package com.yy.im.localpush;

/**
 * The module's in-app push of session messages, shared by the session presenters through the
 * session store (ISessionCallback.getImLocalPushPresenter).
 */
public class ImLocalPushPresenter {
}
