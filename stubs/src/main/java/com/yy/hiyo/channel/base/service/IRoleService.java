// Stand-in for the channel module's service of member roles in a channel.
package com.yy.hiyo.channel.base.service;

import com.yy.hiyo.channel.base.bean.ChannelUser;

public interface IRoleService {
    interface IAcceptRoleInviteCallBack {
        void onSuccess(String cid, ChannelUser user);

        void onInviteAlreadyInvalidError(String cid, String inviteId);

        void onError(String cid, int errorCode, String errorTips, Exception e);

        void onFailByMemberReachLimit(String cid, String inviteId);

        void onFailByJoinedChannelLimit(String cid, String inviteId);

        void onAlreadyJoined(String cid, String inviteId);

        void onFailByJoinedFrozeLimit(String applyCid, int leftFrozeTime);

        void onChannelNoExit(String cid, long errorCode);

        void onChannelBanned(String cid, long code);

        void onChannelJoinBanForever(String cid, long code);

        void onNotInChannel(String cid, long code);

        void onOtherRejected(String cid, long code);

        void onNoArrow(String cid, long code);
    }

    /** Role of a user as last known; 0 when not a member. */
    int getRoleCache(long uid);

    int getMyRoleCache();

    void acceptRole(String inviteId, boolean accept, IAcceptRoleInviteCallBack callBack);
}
