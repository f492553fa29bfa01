// Stand-in for the voice module's voice message service: there is no recording device here, so
// recording is not offered.
package com.yy.hiyo.voice.base.offlinevoice;

public class VoiceChatService implements IVoiceChatService {
    @Override
    public boolean isVoiceValid(VoiceScene scene) {
        return false;
    }
}
