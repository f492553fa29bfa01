// Stand-in for the values of the hyperlink server config.
package com.yy.appbase.unifyconfig.config;

public class HyperLinkConfigData {
    private boolean mEnableHyperLink = true;

    public boolean getEnableHyperLink() {
        return mEnableHyperLink;
    }
}
