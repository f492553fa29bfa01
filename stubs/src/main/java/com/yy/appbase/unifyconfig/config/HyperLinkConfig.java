// Stand-in for the hyperlink server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public class HyperLinkConfig extends AConfigData {
    private final HyperLinkConfigData mData = new HyperLinkConfigData();

    public HyperLinkConfigData getData() {
        return mData;
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.HYPER_LINK_INTERCEPT_CONFIG;
    }
}
