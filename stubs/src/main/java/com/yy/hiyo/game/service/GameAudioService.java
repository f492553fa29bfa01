// Stand-in for the game module's sound effect player: no audio device here, the sound is logged.
package com.yy.hiyo.game.service;

import android.util.Log;

public class GameAudioService implements IGameAudioService {
    @Override
    public void play(String soundName) {
        Log.i("GameAudioService", "play " + soundName);
    }
}
