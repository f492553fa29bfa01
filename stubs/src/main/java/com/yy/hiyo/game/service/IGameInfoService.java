// Stand-in for the game module's game list service.
package com.yy.hiyo.game.service;

import com.yy.appbase.service.IService;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.List;

public interface IGameInfoService extends IService {
    GameInfo getGameInfoByGid(String gid);

    /** Games offered in the chat's game panel. */
    List<GameInfo> getIMGameInfoList();

    /** Games that can be played in a voice room. */
    List<GameInfo> getInVoiceRoomGameInfoList();

    /** Recommendation token reported with game clicks, URL encoded. */
    String getAlgorithmTokenUrlencode();
}
