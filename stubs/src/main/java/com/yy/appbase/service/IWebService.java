// Stand-in for the app's web page service.
package com.yy.appbase.service;

import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.JsEvent;

public interface IWebService extends IService {
    void loadUrl(String url, String title);

    void loadUrl(WebEnvSettings settings);

    void addGlobalJsEvent(JsEvent jsEvent);
}
