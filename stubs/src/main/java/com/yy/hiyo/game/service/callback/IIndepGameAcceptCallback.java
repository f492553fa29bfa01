// Stand-in for the game module's callback of accepting an independent game invite.
package com.yy.hiyo.game.service.callback;

public interface IIndepGameAcceptCallback {
    void onIndepGameAcceptSuccess(String roomId);

    void onIndepGameAcceptFail(long resCode, String roomId);
}
