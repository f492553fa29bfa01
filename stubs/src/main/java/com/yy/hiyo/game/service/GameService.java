// Stand-in for the game module's game package service: packages count as bundled, no download.
package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;

public class GameService implements IGameService {
    @Override
    public boolean isGameValid(GameInfo gameInfo) {
        return gameInfo != null
                && gameInfo.downloadInfo.getState() == GameDownloadInfo.DownloadState.download_finish;
    }

    @Override
    public void downloadGame(GameInfo gameInfo) {
        // No network: the package is taken as present at once.
        if (gameInfo != null) {
            gameInfo.downloadInfo.setState(GameDownloadInfo.DownloadState.download_finish);
        }
    }
}
