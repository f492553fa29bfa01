// Stand-in for the game module's game list: a small fixed list kept in memory.
package com.yy.hiyo.game.service;

import android.text.TextUtils;

import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.teamgame.TeamModeHelper;

import java.util.ArrayList;
import java.util.List;

public class GameInfoService implements IGameInfoService {
    private final List<GameInfo> mImGames = new ArrayList<>();
    private final List<GameInfo> mVoiceRoomGames = new ArrayList<>();

    public GameInfoService() {
        mImGames.add(game("tictactoe", "Tic Tac Toe", 1));
        mImGames.add(game("ludo", "Ludo", 1));
        mImGames.add(game("pool_2v2", "Pool 2v2", 7));
        GameInfo team = game("tank_team", "Tank Team", TeamModeHelper.MODE_TEAM);
        team.ext.put("mode_1", "2 vs 2");
        team.ext.put("mode_2", "3 vs 3");
        mImGames.add(team);
        GameInfo chess = game("chess", "Chess", 1);
        chess.minSupportAppVersion = "99.0";
        mImGames.add(chess);
        mVoiceRoomGames.add(game("draw_guess", "Draw and Guess", 1));
    }

    private static GameInfo game(String gid, String name, int mode) {
        GameInfo info = new GameInfo(gid, name, "1", mode);
        // Packages count as bundled: nothing is downloaded here.
        info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_finish);
        return info;
    }

    @Override
    public GameInfo getGameInfoByGid(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        for (GameInfo info : mImGames) {
            if (gid.equals(info.gid)) {
                return info;
            }
        }
        for (GameInfo info : mVoiceRoomGames) {
            if (gid.equals(info.gid)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public List<GameInfo> getIMGameInfoList() {
        return new ArrayList<>(mImGames);
    }

    @Override
    public List<GameInfo> getInVoiceRoomGameInfoList() {
        return new ArrayList<>(mVoiceRoomGames);
    }

    @Override
    public String getAlgorithmTokenUrlencode() {
        return "";
    }
}
