// Stand-in for the voice module's callback of the hold-to-talk layer.
package com.yy.hiyo.voice.base.offlinevoice;

import android.graphics.Rect;

public interface IRecordCallback {
    /** Where the record button is, in window coordinates; empty when it is hidden. */
    Rect getRecordArea();

    /** A recording ended that is long enough to send. */
    void onRecordFinish(VoiceChatInfo info);
}
