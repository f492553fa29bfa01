// Stand-in for the app's status overlay (loading, network error, error, no data).
package com.yy.appbase.ui.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.appbase.R;

/** A FrameLayout whose children are the content; a status view is laid over them when shown. */
public class CommonStatusLayout extends FrameLayout {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NETWORK_ERROR = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_DATA = 4;

    /** A tap on the shown status (e.g. to retry). */
    public interface OnStatusClickListener {
        void onStatusClick(int status);
    }

    private LinearLayout mStatusView;
    private ProgressBar mProgress;
    private TextView mText;
    private int mStatus = STATUS_NONE;
    private OnStatusClickListener mListener;

    public CommonStatusLayout(Context context) {
        super(context);
    }

    public CommonStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        mListener = listener;
    }

    public int getStatus() {
        return mStatus;
    }

    public void showLoading() {
        show(STATUS_LOADING, R.string.appbase_status_loading);
    }

    public void hideLoading() {
        if (mStatus == STATUS_LOADING) {
            hideAllStatus();
        }
    }

    public void showNetworkError() {
        show(STATUS_NETWORK_ERROR, R.string.appbase_status_network_error);
    }

    public void showError() {
        show(STATUS_ERROR, R.string.appbase_status_error);
    }

    public void showNoData() {
        show(STATUS_NO_DATA, R.string.appbase_status_no_data);
    }

    public void hideAllStatus() {
        mStatus = STATUS_NONE;
        if (mStatusView != null) {
            mStatusView.setVisibility(View.GONE);
        }
    }

    private void show(int status, int textRes) {
        ensureStatusView();
        mStatus = status;
        mProgress.setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        mText.setText(textRes);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.bringToFront();
    }

    private void ensureStatusView() {
        if (mStatusView != null) {
            return;
        }
        mStatusView = new LinearLayout(getContext());
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setClickable(true);
        mProgress = new ProgressBar(getContext());
        mText = new TextView(getContext());
        mText.setGravity(Gravity.CENTER);
        mStatusView.addView(mProgress);
        mStatusView.addView(mText);
        mStatusView.setOnClickListener(v -> {
            if (mListener != null && mStatus != STATUS_LOADING) {
                mListener.onStatusClick(mStatus);
            }
        });
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
