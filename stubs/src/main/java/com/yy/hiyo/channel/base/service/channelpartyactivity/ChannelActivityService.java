// Stand-in for the channel module's channel activity service: a fetch finds the activities planned
// in the user's channels on the stand-in server and puts each on its channel's joined item as the
// last message (an activity-create ActMsg), where the channel tab reads it.
package com.yy.hiyo.channel.base.service.channelpartyactivity;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.proto.server.StubServer;

import net.ihago.channel.srv.callact.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelActivityService implements IChannelActivityService {
    @Override
    public void fetchMyJoinChannelPlanActivity() {
        IChannelCenterService center = ServiceManagerProxy.getService(IChannelCenterService.class);
        if (center == null) {
            return;
        }
        Map<String, String> planned = new HashMap<>();
        for (StubServer.Channel c : StubServer.get().getChannels(AccountUtil.getUid())) {
            if (!c.planActId.isEmpty()) {
                planned.put(c.cid, c.planActId);
            }
        }
        center.getMyJoinedChannels(new IChannelCenterService.IGetMyJoinedChannelsCallBack() {
            @Override
            public void onSuccess(ArrayList<MyJoinChannelItem> channels) {
                for (MyJoinChannelItem item : channels) {
                    String aid = planned.get(item.cid);
                    if (aid != null) {
                        item.lastMsgContent = "{\"uri\":" + Uri.UriActCreate.getValue()
                                + ",\"act_create_msg\":{\"act_info\":{\"act_id\":\"" + aid + "\"}}}";
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {
            }
        }, false);
    }
}
