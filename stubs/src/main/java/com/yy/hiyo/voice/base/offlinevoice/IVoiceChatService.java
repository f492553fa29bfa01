// Stand-in for the voice module's voice message service.
package com.yy.hiyo.voice.base.offlinevoice;

import com.yy.appbase.service.IService;

public interface IVoiceChatService extends IService {
    /** True when voice messages can be recorded in this scene. */
    boolean isVoiceValid(VoiceScene scene);
}
