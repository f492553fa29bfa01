// Stand-in for the game module's listener of game invites arriving in a chat.
package com.yy.hiyo.game.service.callback;

import com.yy.appbase.im.GameMessageModel;

public interface IIMGameInviteListener {
    void onGameInviteArrived(GameMessageModel model);

    void onGameInviteIncompatibled();
}
