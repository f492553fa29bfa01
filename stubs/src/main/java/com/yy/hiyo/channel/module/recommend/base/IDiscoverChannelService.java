// Stand-in for the channel module's channel discovery service.
package com.yy.hiyo.channel.module.recommend.base;

import android.content.Context;

import com.yy.appbase.service.IService;
import com.yy.hiyo.channel.module.recommend.base.widget.IDiscoveryChannelTabPage;

public interface IDiscoverChannelService extends IService {
    IDiscoveryChannelTabPage createDiscoverChannelTabPage(Context context);
}
