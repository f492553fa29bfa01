// Stand-in for the relation module's list of friends not yet seen.
package com.yy.hiyo.relation.base.friend.data;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.event.kvo.list.KvoList;

/** Uids of new friends; each insert or removal notifies the field "mNewFriendsUids". */
public class NewFriendsData extends KvoSource {

    public static final String KVO_NEW_FRIENDS_UIDS = "mNewFriendsUids";

    @KvoFieldAnnotation(name = KVO_NEW_FRIENDS_UIDS)
    public final KvoList<Long> mNewFriendsUids = new KvoList<>(this, KVO_NEW_FRIENDS_UIDS);
}
