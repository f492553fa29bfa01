// Stand-in for the game module's sound effect player.
package com.yy.hiyo.game.service;

import com.yy.appbase.service.IService;

public interface IGameAudioService extends IService {
    void play(String soundName);
}
