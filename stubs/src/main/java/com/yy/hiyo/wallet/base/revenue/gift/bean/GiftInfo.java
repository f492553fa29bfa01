// Stand-in for the wallet module's gift description.
package com.yy.hiyo.wallet.base.revenue.gift.bean;

public class GiftInfo {
    private final String mStaticIcon;

    public GiftInfo(String staticIcon) {
        mStaticIcon = staticIcon;
    }

    public String getStaticIcon() {
        return mStaticIcon;
    }
}
