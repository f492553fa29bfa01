// Stand-in for the relation module's paged fans / follow list, read from the stand-in server.
package com.yy.hiyo.relation;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.PageData;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.hiyo.relation.base.fans.FansUserDetails;
import com.yy.hiyo.relation.base.fans.IFansModel;

import java.util.ArrayList;
import java.util.List;

import net.ihago.room.srv.follow.EPath;

/** Fans (or follows) of one user, newest last on the server, in pages of PAGE_SIZE. */
class FansModel implements IFansModel {

    static final int PAGE_SIZE = 20;

    private final long mUid;
    private final boolean mFans;
    private final FriendService.Handler mHandler;
    private int mOffset;

    FansModel(long uid, boolean fans, FriendService.Handler handler) {
        mUid = uid;
        mFans = fans;
        mHandler = handler;
    }

    @Override
    public void listRefresh(ICommonCallback<PageData<FansUserDetails>> callback, boolean saveTimestamp) {
        mOffset = 0;
        load(callback);
        if (saveTimestamp && mHandler != null) {
            mHandler.updateFansTimestamp();
        }
    }

    @Override
    public void listNextPage(ICommonCallback<PageData<FansUserDetails>> callback) {
        load(callback);
    }

    private synchronized void load(ICommonCallback<PageData<FansUserDetails>> callback) {
        StubServer server = StubServer.get();
        List<Long> uids = mFans ? server.getFans(mUid) : server.getFollows(mUid);
        int from = Math.min(mOffset, uids.size());
        int to = Math.min(uids.size(), from + PAGE_SIZE);
        List<FansUserDetails> rows = new ArrayList<>();
        for (Long uid : uids.subList(from, to)) {
            boolean isNew = mHandler != null && mHandler.isNewFan(uid);
            rows.add(new FansUserDetails(FriendService.userInfo(uid), null, isNew, EPath.PATH_NONE.getValue()));
        }
        mOffset = to;
        PageData<FansUserDetails> page = new PageData<>();
        page.data = rows;
        page.total = uids.size();
        page.isHasNextPage = to < uids.size();
        if (callback != null) {
            callback.onSuccess(page);
        }
    }
}
