// Stand-in for the game module's game center. There is no game engine here: a joined game is
// reported as loaded and then exited at once; a match finds nobody (no game server).
package com.yy.hiyo.game.service;

import android.util.Log;

import com.yy.appbase.im.GameMessageModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

import java.util.ArrayList;
import java.util.List;

public class GameCenterService implements IGameCenterService {
    private static final String TAG = "GameCenterService";
    /** Match result when no opponent was found. */
    public static final int MATCH_NOT_FOUND = 1;
    /** Exit reason of a game that ended normally. */
    public static final int EXIT_NORMAL = 0;

    private final List<GameLifeWrapper> mGameLifecycles = new ArrayList<>();
    private final List<IMatchGameLifecycle> mMatchLifecycles = new ArrayList<>();
    private GamePlayContext mPlaying;

    @Override
    public void registerGameLifecycle(GameLifeWrapper lifecycle) {
        if (lifecycle != null && !mGameLifecycles.contains(lifecycle)) {
            mGameLifecycles.add(lifecycle);
        }
    }

    @Override
    public void unregisterGameLifecycle(GameLifeWrapper lifecycle) {
        mGameLifecycles.remove(lifecycle);
    }

    @Override
    public void registerGameMatchEvent(IMatchGameLifecycle lifecycle) {
        if (lifecycle != null && !mMatchLifecycles.contains(lifecycle)) {
            mMatchLifecycles.add(lifecycle);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlaying != null;
    }

    @Override
    public void notifyGameInvite(GameMessageModel model) {
        Log.i(TAG, "game invite shown: " + model);
    }

    @Override
    public int joinGame(GameInfo gameInfo, GamePlayContext playContext) {
        if (gameInfo == null || playContext == null || mPlaying != null) {
            return -1;
        }
        playContext.setGameInfo(gameInfo);
        mPlaying = playContext;
        for (GameLifeWrapper l : new ArrayList<>(mGameLifecycles)) {
            l.onPreloadGame(playContext);
        }
        mPlaying = null;
        for (GameLifeWrapper l : new ArrayList<>(mGameLifecycles)) {
            l.onGameExited(playContext, EXIT_NORMAL);
        }
        return 0;
    }

    @Override
    public void startJoinGameFlow(GameInfo gameInfo, GameContextDef.JoinFrom from) {
        joinGame(gameInfo, new GamePlayContext(from));
    }

    @Override
    public void matchGame(GameInfo gameInfo, GameMatchContext matchContext, IMatchGameLifecycle lifecycle) {
        List<IMatchGameLifecycle> all = new ArrayList<>(mMatchLifecycles);
        if (lifecycle != null) {
            all.add(lifecycle);
        }
        for (IMatchGameLifecycle l : all) {
            l.prepareGameMatch(gameInfo, matchContext);
        }
        for (IMatchGameLifecycle l : all) {
            l.onGameMatchStart(gameInfo, matchContext);
        }
        for (IMatchGameLifecycle l : all) {
            l.onMatchFinish(gameInfo, matchContext, MATCH_NOT_FOUND);
        }
    }

    @Override
    public void teamMatchGame(GameInfo gameInfo, GameTeamMatchContext matchContext) {
        matchGame(gameInfo, matchContext, null);
    }
}
