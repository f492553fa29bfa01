// Stand-in for the app's deep-link (uri) service.
package com.yy.appbase.service;

import android.net.Uri;

public interface IYYUriService extends IService {
    void handleUri(Uri uri);

    void handleUriString(String uri);
}
