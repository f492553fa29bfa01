// Stand-in for the app's observable unread state of a session group.
package com.yy.appbase.im;

import com.yy.base.event.kvo.KvoSource;

public class SessionUnread extends KvoSource {
    public int count;
    /** True when the unread mark is a red dot instead of a number. */
    public boolean redPoints;
    /** True while the group has unread messages its page has not shown yet. */
    public boolean superUnread;

    public int getCount() {
        return count;
    }

    public void setSuperUnread(boolean superUnread) {
        setValue("superUnread", superUnread);
    }
}
