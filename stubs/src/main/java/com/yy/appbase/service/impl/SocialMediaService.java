// Stand-in for the app's official social-media accounts service: there are none on this host.
package com.yy.appbase.service.impl;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.service.ISocialMediaService;
import com.yy.appbase.socialmdeia.SocialMediaInfo;
import com.yy.base.logger.MLog;

public class SocialMediaService implements ISocialMediaService {
    private static final String TAG = "SocialMediaService";

    @Override
    public void getAddFriendPage(ICommonCallback<SocialMediaInfo> callback) {
        if (callback != null) {
            callback.onFail(-1, "no social media accounts");
        }
    }

    @Override
    public void onSocialClick(SocialMediaInfo info) {
        MLog.info(TAG, "social media click: %s", info);
    }

    @Override
    public void sendOfficialIM() {
        MLog.info(TAG, "no official social-media message to send");
    }
}
