// Stand-in for the emoticon server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public class EmoticonConfig extends AConfigData {
    /** The GIF tab searches the GIFs kept on the stand-in server. */
    private boolean mShowGifTab = true;

    public boolean isShowGifTab() {
        return mShowGifTab;
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.EMOTICON_CONFIG;
    }
}
