package com.yy.im.localpush;

import android.net.Uri;
import android.text.TextUtils;

/** The push type of a common (server-pushed) message, carried by its jump url. */
public final class CommonPushType {
    private CommonPushType() {
    }

    /** The url's "type" parameter, 0 when it has none. */
    public static int parseCommonTypeByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            // An opaque url makes getQueryParameter throw, which also gives 0.
            String type = Uri.parse(url).getQueryParameter("type");
            // A non-numeric value throws and gives 0; for example, a url ending in ?type=3 gives
            // 3.
            return type == null ? 0 : Integer.parseInt(type);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
