// Stand-in for the channel module's service of channels and the user's joined channels.
package com.yy.hiyo.channel.base;

import com.yy.appbase.service.IService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.channel.base.service.IChannel;

import java.util.ArrayList;

public interface IChannelCenterService extends IService {
    interface IGetMyJoinedChannelsCallBack {
        void onSuccess(ArrayList<MyJoinChannelItem> channels);

        void onError(int errorCode, Exception exception);
    }

    IChannel getChannel(String channelId);

    void getMyJoinedChannels(IGetMyJoinedChannelsCallBack callBack, boolean forceRefresh);
}
