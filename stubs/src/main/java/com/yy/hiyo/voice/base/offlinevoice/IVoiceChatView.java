// Stand-in for the voice module's view that plays one voice message.
package com.yy.hiyo.voice.base.offlinevoice;

public interface IVoiceChatView {
    void bindVoiceInfo(VoiceChatInfo info);
}
