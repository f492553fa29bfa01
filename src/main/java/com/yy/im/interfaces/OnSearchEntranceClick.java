package com.yy.im.interfaces;

import android.view.View;

import com.yy.appbase.socialmdeia.SocialMediaInfo;

/**
 * Clicks on the add-friends page's search and social entries.
 */
public interface OnSearchEntranceClick {
    /**
     * Only the search entry passes its view; the other clicks pass none.
     */
    void onSearchEntranceClick(View view);

    void onFacebookConnectClick();

    void onZaloConnectClick();

    void onSocialMediaClick(SocialMediaInfo info);
}
