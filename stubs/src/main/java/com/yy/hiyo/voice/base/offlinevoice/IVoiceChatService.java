// Stand-in for the voice module's voice message service.
package com.yy.hiyo.voice.base.offlinevoice;

import android.content.Context;
import android.view.View;

import com.yy.appbase.service.IService;

public interface IVoiceChatService extends IService {
    /** True when voice messages can be recorded in this scene. */
    boolean isVoiceValid(VoiceScene scene);

    /** A layer that records while the callback's record area is held and hands on the recording. */
    View createRecordView(Context context, VoiceScene scene, IRecordCallback callback);
}
