// Stand-in for the voice module's voice message: the audio address and its length.
package com.yy.hiyo.voice.base.offlinevoice;

public class VoiceChatInfo {
    public final String url;
    public final long duration;
    public boolean isMyself;

    public VoiceChatInfo(String url, long duration) {
        this.url = url;
        this.duration = duration;
    }

    public void setMyself(boolean myself) {
        isMyself = myself;
    }
}
