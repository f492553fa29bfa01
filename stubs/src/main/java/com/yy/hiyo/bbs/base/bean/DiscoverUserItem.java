// Stand-in for the discover module's recommended user.
package com.yy.hiyo.bbs.base.bean;

import com.yy.appbase.kvo.UserInfoKS;

/** A recommended user, why they are recommended, and whether they are online. */
public class DiscoverUserItem {

    public final UserInfoKS user;
    public final String reason;
    public final boolean online;

    public DiscoverUserItem(UserInfoKS user, String reason, boolean online) {
        this.user = user;
        this.reason = reason;
        this.online = online;
    }
}
