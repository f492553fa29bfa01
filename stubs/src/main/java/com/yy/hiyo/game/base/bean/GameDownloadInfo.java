// Stand-in for the game module's download state of a game package.
package com.yy.hiyo.game.base.bean;

public class GameDownloadInfo {
    public enum DownloadState {
        download_not, downloading, download_pause, download_fail, download_finish
    }

    public enum DownloadFrom {
        none, im
    }

    private DownloadState mState = DownloadState.download_not;
    private DownloadFrom mFrom = DownloadFrom.none;

    public DownloadState getState() {
        return mState;
    }

    public void setState(DownloadState state) {
        mState = state;
    }

    public boolean isDownloading() {
        return mState == DownloadState.downloading;
    }

    /** Pauses a running download. */
    public void pause() {
        if (isDownloading()) {
            mState = DownloadState.download_pause;
        }
    }

    public void setFrom(DownloadFrom from) {
        mFrom = from;
    }
}
