// Stand-in for the user module's message ids.
package com.yy.hiyo.user.base;

public final class UserMsgDef {
    /** Opens a user's profile page; obj is a ProfileReportBean. */
    public static final int OPEN_WINDOW_NEW_PROFILE = 0x5B0001;

    private UserMsgDef() {
    }
}
