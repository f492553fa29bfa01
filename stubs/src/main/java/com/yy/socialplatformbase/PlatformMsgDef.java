// Stand-in for the social platforms' message ids.
package com.yy.socialplatformbase;

public final class PlatformMsgDef {
    /** Asks a platform whether its access token is still valid (answer: Boolean). */
    public static final int MSG_FB_TOKEN__IS_VALID = 0x5F0001;

    private PlatformMsgDef() {
    }
}
