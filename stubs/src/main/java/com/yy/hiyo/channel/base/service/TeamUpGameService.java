// Stand-in for the channel module's team-up game service: no game configs here, so cards have
// no background and no labels.
package com.yy.hiyo.channel.base.service;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.hiyo.channel.base.bean.TeamUpGameInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TeamUpGameService implements ITeamUpGameService {
    @Override
    public String getTeamUpGameBgUrl(String gid) {
        return "";
    }

    @Override
    public void getGameConfig(String gid, ICommonCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public List<String> getGameLabelList(TeamUpGameInfoBean info) {
        return new ArrayList<>();
    }
}
