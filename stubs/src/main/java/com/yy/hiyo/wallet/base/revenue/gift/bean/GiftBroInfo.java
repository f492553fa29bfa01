// Stand-in for the wallet module's broadcast of a sent gift: how many were sent.
package com.yy.hiyo.wallet.base.revenue.gift.bean;

public class GiftBroInfo {
    private final int mPropsCount;

    public GiftBroInfo(int propsCount) {
        mPropsCount = propsCount;
    }

    public int getPropsCount() {
        return mPropsCount;
    }
}
