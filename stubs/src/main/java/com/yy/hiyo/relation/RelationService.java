// Stand-in for the relation module: relations and blacklist backed by the stand-in server.
package com.yy.hiyo.relation;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.blacklist.BlacklistStatus;
import com.yy.hiyo.relation.base.blacklist.IBlacklistService;
import com.yy.hiyo.relation.base.data.Relation;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.data.RelationNumInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One observable RelationInfo per uid, refreshed from the server on each read; follows go to
 * the server and then update the observers. Serves both IRelationService and IBlacklistService.
 */
public class RelationService implements IRelationService, IBlacklistService {

    private final Map<Long, RelationInfo> mRelations = new HashMap<>();
    private final Map<Long, RelationNumInfo> mNums = new HashMap<>();
    private final FriendService mFriendService;

    public RelationService(FriendService friendService) {
        mFriendService = friendService;
    }

    @Override
    public RelationInfo getRelationLocal(long uid) {
        RelationInfo info;
        synchronized (mRelations) {
            info = mRelations.get(uid);
            if (info == null) {
                info = new RelationInfo(uid);
                mRelations.put(uid, info);
            }
        }
        refresh(info);
        return info;
    }

    @Override
    public void requestFollow(RelationInfo info, int ePath) {
        if (info == null) {
            return;
        }
        long me = AccountUtil.getUid();
        StubServer server = StubServer.get();
        if (me <= 0 || server.isBlocked(me, info.getUid()) || server.isBlocked(info.getUid(), me)) {
            return;
        }
        server.follow(me, info.getUid());
        refresh(info);
        if (info.isFriend() && mFriendService != null) {
            mFriendService.onNewFriend(info.getUid());
        }
    }

    @Override
    public RelationNumInfo getRelationNum(long uid, boolean forceUpdate, ICommonCallback<RelationNumInfo> callback) {
        RelationNumInfo num;
        synchronized (mNums) {
            num = mNums.get(uid);
            if (num == null) {
                num = new RelationNumInfo();
                mNums.put(uid, num);
            }
        }
        num.setFollowNum(StubServer.get().getFollows(uid).size());
        if (callback != null) {
            callback.onSuccess(num);
        }
        return num;
    }

    @Override
    public List<Long> getBlacklist() {
        return StubServer.get().getBlacklist(AccountUtil.getUid());
    }

    @Override
    public boolean addBlacklist(long uid) {
        long me = AccountUtil.getUid();
        if (me <= 0 || uid <= 0) {
            return false;
        }
        StubServer.get().block(me, uid);
        return true;
    }

    @Override
    public BlacklistStatus isInBlacklist(long uid) {
        return new BlacklistStatus(StubServer.get().isBlocked(AccountUtil.getUid(), uid));
    }

    /** Reads the relation from the server; observers hear only a change. */
    private static void refresh(RelationInfo info) {
        long me = AccountUtil.getUid();
        StubServer server = StubServer.get();
        long uid = info.getUid();
        Relation relation = me <= 0 || me == uid ? Relation.NONE
                : Relation.of(server.isFollowing(me, uid), server.isFollowing(uid, me));
        info.setRelation(relation);
    }
}
