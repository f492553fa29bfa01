// Stand-in for the app's card of an official social-media account.
package com.yy.appbase.socialmdeia;

public class SocialMediaInfo {
    private final boolean mShow;
    private final boolean mEnable;
    private final String mText;
    private final String mImageUrl;
    private final String mJumpUrl;
    private final String mExtra;
    private final String mPlatform;
    private final SocialMediaSource mSource;

    public SocialMediaInfo(boolean show, boolean enable, String text, String imageUrl, String jumpUrl, String extra,
                           String platform, SocialMediaSource source) {
        mShow = show;
        mEnable = enable;
        mText = text;
        mImageUrl = imageUrl;
        mJumpUrl = jumpUrl;
        mExtra = extra;
        mPlatform = platform;
        mSource = source;
    }

    /** Whether the card may be shown. */
    public boolean canShow() {
        return mShow && mEnable;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }
}
