// Stand-in for the relation module's friend service.
package com.yy.hiyo.relation.base.friend;

import com.yy.appbase.service.IService;
import com.yy.hiyo.relation.base.fans.IFansModel;
import com.yy.hiyo.relation.base.friend.data.FriendInfoList;
import com.yy.hiyo.relation.base.friend.data.NewFriendsData;

/** Friends, fans and follows of the signed-in user. */
public interface IFriendServices extends IService {

    INewFansAndFriendHandler getNewFansFriendHandler(long uid);

    /** Marks every present friend as seen and empties the new-friends list. */
    void resetNewFriends();

    /** Empties the new-friends list. */
    void clearNewFriends();

    NewFriendsData getNewFriendsData();

    /** Reloads the friend list and returns the observable list (the same object each time). */
    FriendInfoList reqFriendList(boolean needTime);

    IFansModel createFansModel(long uid);

    IFansModel createFollowModel(long uid);
}
