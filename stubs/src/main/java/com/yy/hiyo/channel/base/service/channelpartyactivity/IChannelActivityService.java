// Stand-in for the channel module's service of activities planned in joined channels.
package com.yy.hiyo.channel.base.service.channelpartyactivity;

import com.yy.appbase.service.IService;

public interface IChannelActivityService extends IService {
    void fetchMyJoinChannelPlanActivity();
}
