// Stand-in for the voice module's voice message service: there is no recording device here, so
// the recorder writes an empty audio file as long as the record button is held.
package com.yy.hiyo.voice.base.offlinevoice;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class VoiceChatService implements IVoiceChatService {
    /** Shorter recordings are dropped. */
    private static final long MIN_DURATION = 1000;

    @Override
    public boolean isVoiceValid(VoiceScene scene) {
        return true;
    }

    @Override
    public View createRecordView(Context context, VoiceScene scene, IRecordCallback callback) {
        return new RecordView(context, callback);
    }

    /** Transparent but for a "recording" line while the record button is held. */
    private static class RecordView extends TextView {
        private final IRecordCallback mCallback;
        private long mDownTime = -1;

        RecordView(Context context, IRecordCallback callback) {
            super(context);
            mCallback = callback;
            setGravity(Gravity.CENTER);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    int[] at = new int[2];
                    getLocationInWindow(at);
                    Rect area = mCallback.getRecordArea();
                    if (area == null || !area.contains(at[0] + (int) event.getX(), at[1] + (int) event.getY())) {
                        return false;
                    }
                    mDownTime = event.getEventTime();
                    setText("Recording, release to send");
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    long duration = event.getEventTime() - mDownTime;
                    setText("");
                    if (mDownTime >= 0 && event.getActionMasked() == MotionEvent.ACTION_UP
                            && duration >= MIN_DURATION) {
                        File file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac");
                        try {
                            file.createNewFile();
                        } catch (IOException ignored) {
                            // the message still goes; only playing would need the file
                        }
                        mCallback.onRecordFinish(new VoiceChatInfo(file.getAbsolutePath(), duration));
                    }
                    mDownTime = -1;
                    return true;
                default:
                    return mDownTime >= 0;
            }
        }
    }
}
