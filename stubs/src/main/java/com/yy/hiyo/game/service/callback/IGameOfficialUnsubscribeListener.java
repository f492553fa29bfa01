// Stand-in for the game module's listener of unsubscribed game official accounts.
package com.yy.hiyo.game.service.callback;

public interface IGameOfficialUnsubscribeListener {
    void onUnsubscribe(String subAccountId, String gameId);
}
