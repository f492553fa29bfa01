// Stand-in for the platform-permission module's observable data.
package com.yy.appbase.kvo.moduledata;

import com.yy.appbase.data.RequestStatus;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.FindFriend;
import com.yy.base.event.kvo.KvoSource;

import java.util.ArrayList;
import java.util.List;

public class PlatformPermissionModuleData extends KvoSource {
    public final CheckStatus contactState = new CheckStatus();
    public final CheckStatus facebookState = new CheckStatus();
    public final CheckStatus zaloState = new CheckStatus();
    public final CheckStatus locationState = new CheckStatus();
    /** Outcome of the last friend list request. */
    public final RequestStatus friendsListStatus = new RequestStatus();
    public List<FindFriend> findFriendList = new ArrayList<>();
}
