// Stand-in for the online-friends threshold server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public class OnLineFriendsNumConfig extends AConfigData {
    /** Fewer online friends than this shows the play-together guide. */
    private int mNum = 3;

    public int getNum() {
        return mNum;
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.ONLINE_FRIENDS_NUM;
    }
}
