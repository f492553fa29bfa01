// Stand-in for the game module's game package download view (progress bar over a game icon).
package com.yy.hiyo.game.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;

public class GameDownloadingView extends FrameLayout {
    public interface IDownloadStateListener {
        void onStateChange(GameDownloadInfo.DownloadState state);
    }

    public interface IDownloadViewListener {
        void onVisibilityleChange(boolean show);
    }

    private final ProgressBar mProgressBar;
    private GameInfo mGameInfo;
    private IDownloadStateListener mStateListener;
    private IDownloadViewListener mViewListener;
    private int mType;
    private int mDownloadViewType;
    private int mProgressBarWidth;
    private int mDefaultProgressBarWidth;
    private int mDefaultLightWidth;
    private int mBorderRadius;
    private int mPauseImgSize;
    private int mPauseTextVisibility = View.VISIBLE;
    private float mProgressTextSize;
    private float mProgressSizeTextSize;
    private boolean mProgressShow = true;
    private boolean mSimpleProgressSize;
    private int mProgressTextContainerMarginTop;
    private DResource mBubbleSvga;

    public GameDownloadingView(Context context) {
        this(context, null);
    }

    public GameDownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateShow();
    }

    public void setGameInfo(GameInfo gameInfo) {
        mGameInfo = gameInfo;
        updateShow();
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    public String getGid() {
        return mGameInfo == null ? null : mGameInfo.gid;
    }

    public boolean isDownloading() {
        return mGameInfo != null && mGameInfo.downloadInfo.isDownloading();
    }

    /** Pauses a running download of the bound game. */
    public void pause() {
        if (isDownloading()) {
            mGameInfo.downloadInfo.pause();
            updateShow();
            if (mStateListener != null) {
                mStateListener.onStateChange(GameDownloadInfo.DownloadState.download_pause);
            }
        }
    }

    private void updateShow() {
        boolean show = isDownloading() || (mGameInfo != null
                && mGameInfo.downloadInfo.getState() == GameDownloadInfo.DownloadState.download_pause);
        mProgressBar.setVisibility(show && mProgressShow ? View.VISIBLE : View.GONE);
        if (mViewListener != null) {
            mViewListener.onVisibilityleChange(show);
        }
    }

    public void setDownloadStateListener(IDownloadStateListener listener) {
        mStateListener = listener;
    }

    public void setDownloadViewListener(IDownloadViewListener listener) {
        mViewListener = listener;
    }

    public void setMarkBackground(int color) {
        setBackground(color == 0 ? null : new ColorDrawable(color));
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getDownloadViewType() {
        return mDownloadViewType;
    }

    public void setDownloadViewType(int type) {
        mDownloadViewType = type;
    }

    public int getProgressBarWidth() {
        return mProgressBarWidth;
    }

    public void setProgressBarWidth(int width) {
        mProgressBarWidth = width;
        mProgressBar.getLayoutParams().width = width;
        mProgressBar.requestLayout();
    }

    public int getDefaultProgressBarWidth() {
        return mDefaultProgressBarWidth;
    }

    public void setDefaultProgressBarWidth(int width) {
        mDefaultProgressBarWidth = width;
    }

    public int getDefaultLightWidth() {
        return mDefaultLightWidth;
    }

    public void setDefaultLightWidth(int width) {
        mDefaultLightWidth = width;
    }

    public int getBorderRadius() {
        return mBorderRadius;
    }

    public void setBorderRadius(int radius) {
        mBorderRadius = radius;
    }

    public int getPauseImgSize() {
        return mPauseImgSize;
    }

    public void setPauseImgSize(int size) {
        mPauseImgSize = size;
    }

    public int getPauseTextVisibility() {
        return mPauseTextVisibility;
    }

    public void setPauseTextVisibility(int visibility) {
        mPauseTextVisibility = visibility;
    }

    public float getProgressTextSize() {
        return mProgressTextSize;
    }

    public void setProgressTextSize(float size) {
        mProgressTextSize = size;
    }

    public float getProgressSizeTextSize() {
        return mProgressSizeTextSize;
    }

    public void setProgressSizeTextSize(float size) {
        mProgressSizeTextSize = size;
    }

    public void setProgressShow(boolean show) {
        mProgressShow = show;
        updateShow();
    }

    public void setSimpleProgressSize(boolean simple) {
        mSimpleProgressSize = simple;
    }

    public void setProgressTextContainerMarginTop(int marginTop) {
        mProgressTextContainerMarginTop = marginTop;
    }

    public void setProgressBarDrawable(int drawableRes) {
        mProgressBar.setProgressDrawable(getResources().getDrawable(drawableRes, null));
    }

    public ViewGroup.LayoutParams getProgressBarLP() {
        return mProgressBar.getLayoutParams();
    }

    public void setProgressBarLP(ViewGroup.LayoutParams lp) {
        mProgressBar.setLayoutParams(lp);
    }

    public void setBubbleSvga(DResource resource) {
        mBubbleSvga = resource;
    }
}
