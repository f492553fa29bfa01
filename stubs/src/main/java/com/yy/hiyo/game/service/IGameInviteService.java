// Stand-in for the game module's game invite service and its PK, team and room-game parts.
package com.yy.hiyo.game.service;

import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.IService;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.callback.IIMGameInviteListener;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.game.service.callback.IIMTeamGameListener;
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback;

public interface IGameInviteService extends IService {
    interface IPkGameInviteService {
        void pkGameImPkAcceptReq(IMPKAcceptReqBean req, IIMPKGameListener listener);

        void unregisterPKGameNotify(IIMPKGameListener listener);

        /** Invites targetUid to a PK game; answers onPkGameImPkRes with the new invite's pk id. */
        void pkGameImPkReq(GameInfo gameInfo, long fromUid, long targetUid, IIMPKGameListener listener);
    }

    interface IGameTeamInviteService {
        void teamImInviteAccept(String gameId, int template, String teamId, boolean accept, long fromUid,
                                IIMTeamGameListener listener);

        /**
         * Invites targetUid to a team mode: the server sends the invite with its team id and answers
         * onTeamGameImInviteSuccessRes, or onTeamGameImInviteFailRes where it refuses.
         */
        void teamImInviteReq(GameInfo gameInfo, int template, long fromUid, long targetUid,
                             IIMTeamGameListener listener);

        void registerImTeamGameListener(IIMTeamGameListener listener);

        void unRegisterImTeamGameListener(IIMTeamGameListener listener);
    }

    interface IMsgInviteService {
        void indepGameAccept(String roomId, IIndepGameAcceptCallback callback);
    }

    void addGameInvite(GameInfo gameInfo, long fromUid, long toUid, String pkId, int state, long inviteTime,
                       int multiMode, boolean goldGame);

    boolean isGameInviteExist(String pkId);

    void removeGameInvite(String pkId);

    /** Chat pages hear the game messages (invites, cancels, refusals) of their peer. */
    void registerImGameInviteListener(IIMGameInviteListener listener);

    void unregisterImGameInviteListener(IIMGameInviteListener listener);

    /** A game message the IM module received: an invite is kept, then every listener hears it. */
    void receiveGameMessage(GameMessageModel model);

    /** Pk id of the invite last shown as a push. */
    String getPushPkId();

    IPkGameInviteService getPkGameInviteService();

    IGameTeamInviteService getGameTeamInviteService();

    IMsgInviteService getMsgInviteService();
}
