package com.yy.im.findfriend.v1;

import com.yy.hiyo.share.base.IIntlShareService;

import java.util.Map;

/** What sharing an invite from the find-friends page needs. */
public interface IShareCallback {
    IIntlShareService getShareService();

    /** Which share guide to show (0 none, 1 PK game, 2 single game). */
    int getGuideType();

    Map<String, String> getShareConfig();

    /**
     * Shows progress while a share is prepared; dismissProgress hides it.
     */
    void showProgress();

    void dismissProgress();
}
