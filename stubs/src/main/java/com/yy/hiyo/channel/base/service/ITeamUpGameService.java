// Stand-in for the channel module's team-up game card service.
package com.yy.hiyo.channel.base.service;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.service.IService;
import com.yy.hiyo.channel.base.bean.TeamUpGameInfoBean;

import java.util.List;

public interface ITeamUpGameService extends IService {
    /** Background image of a game's team-up card; "" for none. */
    String getTeamUpGameBgUrl(String gid);

    void getGameConfig(String gid, ICommonCallback<Boolean> callback);

    /** Labels shown on a team-up card. */
    List<String> getGameLabelList(TeamUpGameInfoBean info);
}
