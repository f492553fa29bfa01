// Stand-in for the relation module's row of a fans or follow list.
package com.yy.hiyo.relation.base.fans;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.recommend.bean.ChannelBase;

/** One user (or channel) of a fans or follow list. */
public class FansUserDetails {

    private final UserInfoKS mUserInfoKS;
    private final ChannelBase mChannelInfo;
    private final boolean mIsNew;
    private final int mUserFrom;

    public FansUserDetails(UserInfoKS userInfoKS, ChannelBase channelInfo, boolean isNew, int userFrom) {
        mUserInfoKS = userInfoKS;
        mChannelInfo = channelInfo;
        mIsNew = isNew;
        mUserFrom = userFrom;
    }

    public UserInfoKS getUserInfoKS() {
        return mUserInfoKS;
    }

    public ChannelBase getChannelInfo() {
        return mChannelInfo;
    }

    /** True when the user joined the list since it was last looked at. */
    public boolean isNew() {
        return mIsNew;
    }

    /** Where the follow came from (an EPath value). */
    public int getUserFrom() {
        return mUserFrom;
    }
}
