// Stand-in for the discover module: recommended people from the stand-in server.
package com.yy.hiyo.bbs;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.bbs.base.bean.DiscoverUserItem;
import com.yy.hiyo.bbs.base.bean.discoverpeople.DiscoverPeopleModuleData;
import com.yy.hiyo.bbs.base.service.DiscoverPeopleShowLocation;
import com.yy.hiyo.bbs.base.service.DiscoverPeopleSource;
import com.yy.hiyo.bbs.base.service.IBbsDiscoverPeopleService;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** Recommends the server's users that the signed-in user neither follows nor blocks. */
public class BbsDiscoverPeopleService implements IBbsDiscoverPeopleService {

    private static final int DEFAULT_LIMIT = 20;

    private final DiscoverPeopleModuleData mData = new DiscoverPeopleModuleData();

    @Override
    public DiscoverPeopleModuleData getModuleData() {
        return mData;
    }

    @Override
    public void fetchDiscoverPeople(DiscoverPeopleShowLocation location, DiscoverPeopleSource source,
                                    ProtoManager.Page page) {
        int offset = page == null ? 0 : (int) page.offset;
        int limit = page == null || page.limit <= 0 ? DEFAULT_LIMIT : (int) page.limit;
        List<StubServer.User> users = StubServer.get().suggestFriends(AccountUtil.getUid(), offset + limit);
        IUserInfoService userService = ServiceManagerProxy.getService(IUserInfoService.class);
        List<DiscoverUserItem> items = new ArrayList<>();
        for (int i = Math.min(offset, users.size()); i < users.size(); i++) {
            StubServer.User u = users.get(i);
            UserInfoKS info = userService == null ? null : userService.getUserInfo(u.uid);
            if (info != null) {
                items.add(new DiscoverUserItem(info, "Suggested for you", u.online));
            }
        }
        if (page != null) {
            page.offset = Math.max(offset, users.size());
        }
        if (offset == 0) {
            mData.homeDiscoverPeople.clear();
        }
        mData.homeDiscoverPeople.addAll(items);
    }
}
