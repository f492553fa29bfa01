package com.yy.im.recharge.tab.entity;

/**
 * One entry of a recharge tab's pop-up menu: its name and the url it opens.
 */
public class TabMenuItemInfo {
    private final String mName;
    private final String mUrl;

    /**
     * Both values are kept as given without checks, so either may be null.
     */
    public TabMenuItemInfo(String name, String url) {
        mName = name;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }
}
