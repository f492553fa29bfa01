// Stand-in for the game module's base game description: id, package version, download state.
package com.yy.hiyo.game.base.bean;

import android.text.TextUtils;

public class BasicGameInfo {
    public String gid;
    public String modulerVer = "";
    public final GameDownloadInfo downloadInfo = new GameDownloadInfo();

    public String getGid() {
        return gid;
    }

    public String getModulerVer() {
        return modulerVer;
    }

    public boolean isGameIdEquals(BasicGameInfo other) {
        return other != null && TextUtils.equals(gid, other.gid);
    }
}
