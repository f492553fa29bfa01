// Stand-in for the voice module's places where voice messages are recorded.
package com.yy.hiyo.voice.base.offlinevoice;

public enum VoiceScene {
    IM
}
