// Stand-in for the growth module's game download callback.
package com.yy.appbase.growth;

public interface IGameDownloadCallback {
    void onResult(String gid, boolean resultSuc);
}
