// Stand-in for the game module's game package service.
package com.yy.hiyo.game.service;

import com.yy.appbase.service.IService;
import com.yy.hiyo.game.base.bean.GameInfo;

public interface IGameService extends IService {
    /** True when the game's package is present and can be started. */
    boolean isGameValid(GameInfo gameInfo);

    void downloadGame(GameInfo gameInfo);
}
