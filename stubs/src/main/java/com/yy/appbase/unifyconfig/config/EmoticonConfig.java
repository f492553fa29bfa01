// Stand-in for the emoticon server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public class EmoticonConfig extends AConfigData {
    /** The GIF tab needs the online GIF search, which is not reachable here. */
    private boolean mShowGifTab;

    public boolean isShowGifTab() {
        return mShowGifTab;
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.EMOTICON_CONFIG;
    }
}
