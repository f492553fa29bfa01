// Stand-in for the common server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public class CommonConfig extends AConfigData {
    private final CommonConfigData mData = new CommonConfigData();

    public CommonConfigData getData() {
        return mData;
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.COMMON_CONFIG;
    }
}
