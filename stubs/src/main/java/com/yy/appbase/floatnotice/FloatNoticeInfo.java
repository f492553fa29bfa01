// Stand-in for the app's floating notice (with the windows it may show over).
package com.yy.appbase.floatnotice;

import java.util.ArrayList;
import java.util.List;

public class FloatNoticeInfo {
    private final String mNoticeId;
    private final String mContent;
    /** Window names it shows over; empty means any. */
    private final List<String> mWhiteWindowList = new ArrayList<>();
    /** Window names it never shows over. */
    private final List<String> mBlackWindowList = new ArrayList<>();

    public FloatNoticeInfo(String noticeId, String content) {
        mNoticeId = noticeId;
        mContent = content;
    }

    public String getNoticeId() {
        return mNoticeId;
    }

    /** The text the notice shows. */
    public String getContent() {
        return mContent;
    }

    public List<String> getWhiteWindowList() {
        return mWhiteWindowList;
    }

    public List<String> getBlackWindowList() {
        return mBlackWindowList;
    }
}
