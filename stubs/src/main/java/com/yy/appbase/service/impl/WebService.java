// Stand-in for the app's web page service: there is no browser here; pages are only logged.
package com.yy.appbase.service.impl;

import com.yy.appbase.service.IWebService;
import com.yy.base.logger.MLog;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.JsEvent;

import java.util.ArrayList;
import java.util.List;

public class WebService implements IWebService {
    private static final String TAG = "WebService";
    private final List<JsEvent> mGlobalJsEvents = new ArrayList<>();

    @Override
    public void loadUrl(String url, String title) {
        MLog.info(TAG, "no browser: %s (%s)", url, title);
    }

    @Override
    public void loadUrl(WebEnvSettings settings) {
        MLog.info(TAG, "no browser: %s", settings);
    }

    @Override
    public void addGlobalJsEvent(JsEvent jsEvent) {
        mGlobalJsEvents.add(jsEvent);
    }
}
