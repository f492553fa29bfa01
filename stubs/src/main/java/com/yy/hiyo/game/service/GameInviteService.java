// Stand-in for the game module's game invite service: pending invites kept in memory, answers
// given from them in process (a team invite and its answer go through the stand-in server); the
// game messages the IM module receives go on to the chat pages' invite listeners, and the answers
// to the user's team invites to its team listeners.
package com.yy.hiyo.game.service;

import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.PkGameResource;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.service.callback.IIMGameInviteListener;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.game.service.callback.IIMTeamGameListener;
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.hiyo.proto.server.ProtoHandler;
import com.yy.hiyo.proto.server.StubServer;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameInviteService implements IGameInviteService, IGameInviteService.IPkGameInviteService,
        IGameInviteService.IGameTeamInviteService, IGameInviteService.IMsgInviteService {
    /** Answer code of an invite that no longer exists (out of date). */
    public static final int CODE_INVITE_GONE = common.ERet.kRetErrImPkInviteOutOfDate.getValue();

    private final Map<String, GameInviteData> mInvites = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<IIMGameInviteListener> mInviteListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IIMTeamGameListener> mTeamListeners = new CopyOnWriteArrayList<>();
    private String mPushPkId = "";
    private int mPkSeq;

    public GameInviteService() {
        // The game server's notice: the peer answered a team invite of the signed-in user.
        ProtoManager.getInstance().registerNotify(new IProtoNotify<JSONObject>() {
            @Override
            public String serviceName() {
                return "game_team";
            }

            @Override
            public void onNotify(JSONObject answer) {
                for (IIMTeamGameListener l : mTeamListeners) {
                    l.onTeamGameImAcceptNotify(answer.optString("gameId"), answer.optString("teamId"),
                            answer.optInt("template"), answer.optBoolean("accept"));
                }
            }
        });
    }

    @Override
    public void addGameInvite(GameInfo gameInfo, long fromUid, long toUid, String pkId, int state,
                              long inviteTime, int multiMode, boolean goldGame) {
        GameInviteData data = new GameInviteData();
        data.mGameInfo = gameInfo;
        data.mFromUid = fromUid;
        data.mToUid = toUid;
        data.mPkId = pkId;
        data.mState = state;
        data.mInviteTime = inviteTime;
        data.mMultiMode = multiMode;
        data.mGoldGame = goldGame;
        mInvites.put(pkId, data);
        mPushPkId = pkId;
    }

    @Override
    public boolean isGameInviteExist(String pkId) {
        return pkId != null && mInvites.containsKey(pkId);
    }

    @Override
    public void removeGameInvite(String pkId) {
        mInvites.remove(pkId);
    }

    @Override
    public void registerImGameInviteListener(IIMGameInviteListener listener) {
        mInviteListeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterImGameInviteListener(IIMGameInviteListener listener) {
        mInviteListeners.remove(listener);
    }

    @Override
    public void receiveGameMessage(GameMessageModel model) {
        if (model.getType() == 0) {
            IGameInfoService games = ServiceManagerProxy.getService(IGameInfoService.class);
            GameInfo info = games == null ? null : games.getGameInfoByGid(model.getGameId());
            if (info != null) {
                addGameInvite(info, model.getFromUserId(), model.getToUserId(), model.getPkId(), 2,
                        System.currentTimeMillis(), model.getGameTemplate(), model.isGoldGame());
            }
        } else {
            removeGameInvite(model.getPkId());
        }
        for (IIMGameInviteListener l : mInviteListeners) {
            l.onGameInviteArrived(model);
        }
    }

    @Override
    public String getPushPkId() {
        return mPushPkId;
    }

    @Override
    public IPkGameInviteService getPkGameInviteService() {
        return this;
    }

    @Override
    public IGameTeamInviteService getGameTeamInviteService() {
        return this;
    }

    @Override
    public IMsgInviteService getMsgInviteService() {
        return this;
    }

    @Override
    public void pkGameImPkAcceptReq(IMPKAcceptReqBean req, IIMPKGameListener listener) {
        if (listener == null || req == null) {
            return;
        }
        GameInviteData data = mInvites.get(req.pkId);
        if (data == null) {
            listener.onPkAcceptRes(new IMPKAcceptResBean(CODE_INVITE_GONE, req.pkId, null, false, false,
                    new PkGameResource("", "", "")));
            return;
        }
        String gid = data.mGameInfo == null ? null : data.mGameInfo.gid;
        listener.onPkAcceptRes(new IMPKAcceptResBean(0, req.pkId, gid, req.accept, data.mGoldGame,
                new PkGameResource("", req.pkId, "")));
    }

    @Override
    public void pkGameImPkReq(GameInfo gameInfo, long fromUid, long targetUid, IIMPKGameListener listener) {
        if (listener == null || gameInfo == null) {
            return;
        }
        String pkId = newId("pk_", fromUid);
        addGameInvite(gameInfo, fromUid, targetUid, pkId, 0, System.currentTimeMillis(), 0, false);
        listener.onPkGameImPkRes(new IMGameResBean(0, pkId, gameInfo.gid, targetUid, false));
    }

    private synchronized String newId(String kind, long fromUid) {
        return kind + fromUid + "_" + (++mPkSeq) + "_" + System.currentTimeMillis();
    }

    @Override
    public void teamImInviteReq(GameInfo gameInfo, int template, long fromUid, long targetUid,
                                IIMTeamGameListener listener) {
        if (listener == null || gameInfo == null) {
            return;
        }
        String teamId = newId("team_", fromUid);
        if (StubServer.get().sendGameInvite(fromUid, targetUid, gameInfo.gid, teamId, template) == null) {
            listener.onTeamGameImInviteFailRes(ProtoHandler.CODE_REJECTED, gameInfo.gid);
        } else {
            listener.onTeamGameImInviteSuccessRes(gameInfo.gid, teamId, template);
        }
    }

    @Override
    public void unregisterPKGameNotify(IIMPKGameListener listener) {
        // Answers go straight to the listener passed with each request; nothing is kept.
    }

    @Override
    public void teamImInviteAccept(String gameId, int template, String teamId, boolean accept, long fromUid,
                                   IIMTeamGameListener listener) {
        if (listener == null) {
            return;
        }
        if (isGameInviteExist(teamId)) {
            StubServer.get().answerTeamInvite(fromUid, gameId, teamId, template, accept);
            listener.onTeamGameImInviteAcceptRes(gameId, teamId, accept, template);
        } else {
            listener.onTeamGameImInviteAcceptFailRes(gameId, teamId, accept, CODE_INVITE_GONE);
        }
    }

    @Override
    public void registerImTeamGameListener(IIMTeamGameListener listener) {
        mTeamListeners.addIfAbsent(listener);
    }

    @Override
    public void unRegisterImTeamGameListener(IIMTeamGameListener listener) {
        mTeamListeners.remove(listener);
    }

    @Override
    public void indepGameAccept(String roomId, IIndepGameAcceptCallback callback) {
        if (callback != null) {
            callback.onIndepGameAcceptSuccess(roomId);
        }
    }
}
