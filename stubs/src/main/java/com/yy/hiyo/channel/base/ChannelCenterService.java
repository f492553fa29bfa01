// Stand-in for the channel module's channel service: the joined channels, roles, unread and @me
// come from the stand-in server; a channel handle only answers "not a member". A channel's item
// is one object kept across calls, so what the activity service sets on it reaches its holders.
package com.yy.hiyo.channel.base;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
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
            item.cvid = c.cid.replaceAll("\\D", "");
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

    /** A channel the user is not in: no role, the plain chat plugin, never entered. */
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
            return 0;
        }

        @Override
        public int getMyRoleCache() {
            return 0;
        }

        @Override
        public void acceptRole(String inviteId, boolean accept, IAcceptRoleInviteCallBack callBack) {
            if (callBack != null) {
                callBack.onChannelNoExit(mId, -1);
            }
        }

        @Override
        public ChannelPluginData getCurPluginData() {
            return mPluginData;
        }
    }
}
