// Stand-in for the channel module's team-up game service: card backgrounds come from the stand-in
// server's team-up games and a card's labels from the user's team-up card there.
package com.yy.hiyo.channel.base.service;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.hiyo.channel.base.bean.TeamUpGameInfoBean;
import com.yy.hiyo.proto.server.StubServer;

import java.util.List;

public class TeamUpGameService implements ITeamUpGameService {
    @Override
    public String getTeamUpGameBgUrl(String gid) {
        return StubServer.get().getTeamUpBg(gid);
    }

    @Override
    public void getGameConfig(String gid, ICommonCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        if (getTeamUpGameBgUrl(gid).isEmpty()) {
            callback.onFail(-1, "no team-up config for " + gid);
        } else {
            callback.onSuccess(true);
        }
    }

    @Override
    public List<String> getGameLabelList(TeamUpGameInfoBean info) {
        return StubServer.get().getTeamUpLabels(info.gid, info.id);
    }
}
