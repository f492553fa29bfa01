// Stand-in for the game module's service that starts and matches games.
package com.yy.hiyo.game.service;

import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.IService;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

public interface IGameCenterService extends IService {
    void registerGameLifecycle(GameLifeWrapper lifecycle);

    void unregisterGameLifecycle(GameLifeWrapper lifecycle);

    void registerGameMatchEvent(IMatchGameLifecycle lifecycle);

    boolean isPlaying();

    void notifyGameInvite(GameMessageModel model);

    /** Returns 0 when the game was started. */
    int joinGame(GameInfo gameInfo, GamePlayContext playContext);

    void startJoinGameFlow(GameInfo gameInfo, GameContextDef.JoinFrom from);

    void matchGame(GameInfo gameInfo, GameMatchContext matchContext, IMatchGameLifecycle lifecycle);

    void teamMatchGame(GameInfo gameInfo, GameTeamMatchContext matchContext);
}
