// Stand-in for the app's voice-room exit answer callback.
package com.yy.appbase.callback;

public interface IVoiceRoomExitCallback {
    void onExit(boolean isExit);
}
