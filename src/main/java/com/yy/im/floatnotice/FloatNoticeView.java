package com.yy.im.floatnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yy.appbase.floatnotice.FloatNoticeInfo;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.im.R;

/**
 * A floating notice over the windows: slides in on setNotice, shows the notice until the user
 * closes it (tap or the close button); closing tells the callback, which removes the view.
 */
public class FloatNoticeView extends FrameLayout {
    private static final String TAG = "FloatNoticeView";
    private static final long ANIM_DURATION = 300L;
    private INoticeViewCallback mCallback;
    private FloatNoticeInfo mNotice;
    private final TextView mTvContent;
    private boolean mDismissed = false;

    public FloatNoticeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_float_notice_view, this, true);
        mTvContent = findViewById(R.id.tv_float_notice_content);
        setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_float_notice_close).setOnClickListener(v -> dismiss());
    }

    public FloatNoticeView setCallback(INoticeViewCallback callback) {
        mCallback = callback;
        return this;
    }

    /** Shows the notice with a slide-in from the top. */
    public FloatNoticeView setNotice(@NonNull FloatNoticeInfo info) {
        bind(info);
        setTranslationY(-getResources().getDisplayMetrics().density * 80);
        animate().translationY(0).setDuration(ANIM_DURATION).start();
        return this;
    }

    /** Shows new content for the notice in place, without animation. */
    public void update(@NonNull FloatNoticeInfo info) {
        bind(info);
    }

    public boolean isSameNotice(String noticeId) {
        return mNotice != null && StringUtils.equal(mNotice.getNoticeId(), noticeId);
    }

    private void bind(FloatNoticeInfo info) {
        MLog.info(TAG, "show notice " + info.getNoticeId());
        mNotice = info;
        mTvContent.setText(info.getContent());
    }

    /** Slides out, then tells the callback once. */
    private void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        animate().translationY(-getHeight()).setDuration(ANIM_DURATION).withEndAction(() -> {
            if (mCallback != null) {
                mCallback.onDismiss(FloatNoticeView.this);
            }
        }).start();
    }
}
