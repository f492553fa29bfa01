// Stand-in for the app's social media (official social accounts) service.
package com.yy.appbase.service;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.socialmdeia.SocialMediaInfo;

public interface ISocialMediaService extends IService {
    void getAddFriendPage(ICommonCallback<SocialMediaInfo> callback);

    void onSocialClick(SocialMediaInfo info);

    void sendOfficialIM();
}
