// Stand-in for the channel module's channel service: the joined channels, roles, role invites,
// unread and @me are the stand-in server's. A channel's item is one object kept across calls, so
// what the activity service sets on it reaches its holders.
package com.yy.hiyo.channel.base;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.hiyo.channel.base.bean.ChannelUser;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;
import com.yy.hiyo.channel.base.service.IChannel;
import com.yy.hiyo.channel.base.service.IRoleService;
import com.yy.hiyo.channel.base.service.plugin.IPluginService;
import com.yy.hiyo.proto.server.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelCenterService implements IChannelCenterService {
    private final Map<String, IChannel> mChannels = new HashMap<>();
    private final Map<String, MyJoinChannelItem> mItems = new HashMap<>();

    @Override
    public synchronized IChannel getChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        IChannel channel = mChannels.get(channelId);
        if (channel == null) {
            channel = new Channel(channelId);
            mChannels.put(channelId, channel);
        }
        return channel;
    }

    @Override
    public void getMyJoinedChannels(IGetMyJoinedChannelsCallBack callBack, boolean forceRefresh) {
        long me = AccountUtil.getUid();
        // The server learns of the signed-in user on its first request.
        StubServer.get().login(me);
        ArrayList<MyJoinChannelItem> items = new ArrayList<>();
        for (StubServer.Channel c : StubServer.get().getChannels(me)) {
            MyJoinChannelItem item = mItems.get(c.cid);
            if (item == null) {
                item = new MyJoinChannelItem();
                mItems.put(c.cid, item);
            }
            item.cid = c.cid;
            item.cvid = c.vid;
            item.name = c.name;
            item.ownerUid = c.ownerUid;
            item.lastMsgContent = c.lastMsg;
            item.myRoleData.roleType = c.roles.get(me);
            Integer unread = c.unread.get(me);
            item.unreadCount = unread == null ? 0 : unread;
            item.atMeMsg = c.atMe.containsKey(me) ? c.atMe.get(me) : "";
            items.add(item);
        }
        if (callBack != null) {
            callBack.onSuccess(items);
        }
    }

    /** A channel: its members' roles on the server, the plain chat plugin, never entered. */
    private static class Channel implements IChannel, IRoleService, IPluginService {
        private final String mId;
        private final ChannelPluginData mPluginData = new ChannelPluginData();

        Channel(String id) {
            mId = id;
        }

        @Override
        public IRoleService getRoleService() {
            return this;
        }

        @Override
        public IPluginService getPluginService() {
            return this;
        }

        @Override
        public EnterParam getEnterParam() {
            return null;
        }

        @Override
        public int getRoleCache(long uid) {
            return StubServer.get().getRole(mId, uid);
        }

        @Override
        public int getMyRoleCache() {
            return getRoleCache(AccountUtil.getUid());
        }

        /** The server's answer: the role taken, or an invite that is not mine or has ended, or no channel. */
        @Override
        public void acceptRole(String inviteId, boolean accept, IAcceptRoleInviteCallBack callBack) {
            ChannelUser user = new ChannelUser();
            user.uid = AccountUtil.getUid();
            user.roleType = StubServer.get().answerRoleInvite(user.uid, mId, inviteId, accept);
            if (callBack == null) {
                return;
            }
            if (user.roleType >= 0) {
                callBack.onSuccess(mId, user);
            } else if (user.roleType == -1) {
                callBack.onInviteAlreadyInvalidError(mId, inviteId);
            } else {
                callBack.onChannelNoExit(mId, user.roleType);
            }
        }

        @Override
        public ChannelPluginData getCurPluginData() {
            return mPluginData;
        }
    }
}
