// Stand-in for the app's deep-link (uri) service: web links open in the web page service; the
// in-app pages other links name belong to modules absent here, so those are only logged.
package com.yy.appbase.service.impl;

import android.net.Uri;

import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;

public class YYUriService implements IYYUriService {
    private static final String TAG = "YYUriService";

    @Override
    public void handleUri(Uri uri) {
        if (uri != null) {
            handleUriString(uri.toString());
        }
    }

    @Override
    public void handleUriString(String uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        String scheme = Uri.parse(uri).getScheme();
        IWebService web = ServiceManagerProxy.getService(IWebService.class);
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && web != null) {
            web.loadUrl(uri, "");
        } else {
            MLog.info(TAG, "no page for %s in this app", uri);
        }
    }
}
