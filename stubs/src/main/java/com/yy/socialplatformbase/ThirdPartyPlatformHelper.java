// Stand-in for the social platforms' registry: no platform is available in this host.
package com.yy.socialplatformbase;

/** Looks up a social platform (5 is Facebook). None is installed here, so the answer is null. */
public final class ThirdPartyPlatformHelper {

    private static final ThirdPartyPlatformHelper INSTANCE = new ThirdPartyPlatformHelper();

    private ThirdPartyPlatformHelper() {
    }

    public static ThirdPartyPlatformHelper getInstance() {
        return INSTANCE;
    }

    /** The platform of that type, or null when it is not available. */
    public IThirdPartyPlatform getPlatform(int type) {
        return null;
    }
}
