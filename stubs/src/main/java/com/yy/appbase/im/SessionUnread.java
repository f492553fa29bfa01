// Stand-in for the app's observable unread state of a session group.
package com.yy.appbase.im;

import com.yy.base.event.kvo.KvoSource;

public class SessionUnread extends KvoSource {
    public int count;
    /** True when the unread mark is a red dot instead of a number. */
    public boolean redPoints;
}
