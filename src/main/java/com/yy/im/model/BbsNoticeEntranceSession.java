/*
 * Builds a session row from a post notice. initial() sets the fixed id "-11", the title and
 * avatar, uses the notice content as the subtitle, and stamps the current time rather than a time
 * taken from the notice.
 */
package com.yy.im.model;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;

import net.ihago.bbs.srv.mgr.PostsNotice;

/** The post-notices row ("-11"): the newest notice of the user's posts; each counts as unread. */
public class BbsNoticeEntranceSession extends ChatSession<PostsNotice> {
    public BbsNoticeEntranceSession(PostsNotice notice) {
        super(11, notice);
    }

    @Override
    public void initial() {
        setSessionId("-11");
        setTitle(ResourceUtils.getString(R.string.title_bbs_notice_session));
        setTitleBold(true);
        setAvatarType(1);
        setDefaultAvatar(R.drawable.shape_corner_ffd04e);
        setSubTitle(getLastMessage().content == null ? "" : getLastMessage().content);
        setTimeStr(System.currentTimeMillis());
        // initial() reruns on each update, so the count goes to 1 when the row is made and to 2
        // after the next notice.
        setUnReadCounts(getUnReadCounts() + 1);
    }
}
