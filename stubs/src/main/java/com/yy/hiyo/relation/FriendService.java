// Stand-in for the relation module's friend service, backed by the stand-in server.
package com.yy.hiyo.relation;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.hiyo.relation.base.fans.IFansModel;
import com.yy.hiyo.relation.base.friend.IFriendServices;
import com.yy.hiyo.relation.base.friend.INewFansAndFriendHandler;
import com.yy.hiyo.relation.base.friend.NewFansAndFriend;
import com.yy.hiyo.relation.base.friend.data.FriendInfo;
import com.yy.hiyo.relation.base.friend.data.FriendInfoList;
import com.yy.hiyo.relation.base.friend.data.NewFriendsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Friends are mutual follows on the server. Fans and friends count as new until marked seen
 * (the "timestamps" of the handler); new friends also go to the new-friends list.
 */
public class FriendService implements IFriendServices {

    private final FriendInfoList mFriendInfoList = new FriendInfoList();
    private final NewFriendsData mNewFriendsData = new NewFriendsData();
    private final Map<Long, Handler> mHandlers = new HashMap<>();

    @Override
    public synchronized INewFansAndFriendHandler getNewFansFriendHandler(long uid) {
        Handler handler = mHandlers.get(uid);
        if (handler == null) {
            handler = new Handler(uid);
            mHandlers.put(uid, handler);
        }
        return handler;
    }

    @Override
    public void resetNewFriends() {
        ((Handler) getNewFansFriendHandler(AccountUtil.getUid())).updateFriendTimestamp();
        clearNewFriends();
    }

    @Override
    public void clearNewFriends() {
        mNewFriendsData.mNewFriendsUids.clear();
    }

    @Override
    public NewFriendsData getNewFriendsData() {
        return mNewFriendsData;
    }

    @Override
    public FriendInfoList reqFriendList(boolean needTime) {
        long me = AccountUtil.getUid();
        Handler handler = (Handler) getNewFansFriendHandler(me);
        List<FriendInfo> list = new ArrayList<>();
        for (Long uid : StubServer.get().getFriends(me)) {
            boolean isNew = handler.isNewFriend(uid);
            list.add(new FriendInfo(uid, userInfo(uid), isNew));
            if (isNew) {
                onNewFriend(uid);
            }
        }
        mFriendInfoList.setFriendList(list);
        return mFriendInfoList;
    }

    @Override
    public IFansModel createFansModel(long uid) {
        return new FansModel(uid, true, (Handler) getNewFansFriendHandler(uid));
    }

    @Override
    public IFansModel createFollowModel(long uid) {
        return new FansModel(uid, false, null);
    }

    /** Adds uid to the new-friends list once. */
    void onNewFriend(long uid) {
        synchronized (mNewFriendsData) {
            if (!mNewFriendsData.mNewFriendsUids.contains(uid)) {
                mNewFriendsData.mNewFriendsUids.add(uid);
            }
        }
    }

    static UserInfoKS userInfo(long uid) {
        IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
        return service == null ? null : service.getUserInfo(uid);
    }

    /** Counts new fans and friends of one user against the sets seen last. */
    static class Handler implements INewFansAndFriendHandler {
        private final long mUid;
        private final NewFansAndFriend mCounts = new NewFansAndFriend();
        private final Set<Long> mSeenFans = new HashSet<>();
        private final Set<Long> mSeenFriends = new HashSet<>();

        Handler(long uid) {
            mUid = uid;
        }

        @Override
        public synchronized NewFansAndFriend getNewFansAndFriend() {
            mCounts.setFans(countNew(StubServer.get().getFans(mUid), mSeenFans));
            mCounts.setFriend(countNew(StubServer.get().getFriends(mUid), mSeenFriends));
            return mCounts;
        }

        @Override
        public synchronized void updateFansTimestamp() {
            mSeenFans.addAll(StubServer.get().getFans(mUid));
        }

        @Override
        public synchronized void updateFriendTimestamp() {
            mSeenFriends.addAll(StubServer.get().getFriends(mUid));
        }

        synchronized boolean isNewFriend(long uid) {
            return !mSeenFriends.contains(uid);
        }

        synchronized boolean isNewFan(long uid) {
            return !mSeenFans.contains(uid);
        }

        private static int countNew(List<Long> uids, Set<Long> seen) {
            int n = 0;
            for (Long uid : uids) {
                if (!seen.contains(uid)) {
                    n++;
                }
            }
            return n;
        }
    }
}
