// Stand-in for the app framework's dialog ids (distinct numbers).
package com.yy.framework.core.ui.dialog.frame;

public class DialogId {
    public static final int FollowGuideDialog = 1;
    public static final int GamePublicSessonButtonDialog = 2;
}
