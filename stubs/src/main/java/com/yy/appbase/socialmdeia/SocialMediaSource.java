// Stand-in for where a social-media card was tapped.
package com.yy.appbase.socialmdeia;

public enum SocialMediaSource {
    ADD_FRIEND,
    OFFICIAL_MSG
}
