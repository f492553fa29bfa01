// Stand-in for the wallet module's result of a gift sent in a chat.
package com.yy.hiyo.wallet.base.revenue.gift.bean;

public class GiftBroResult {
    private final GiftInfo mGiftInfo;
    private final GiftBroInfo mGiftBroInfo;

    public GiftBroResult(GiftInfo giftInfo, GiftBroInfo giftBroInfo) {
        mGiftInfo = giftInfo;
        mGiftBroInfo = giftBroInfo;
    }

    public GiftInfo getGiftInfo() {
        return mGiftInfo;
    }

    public GiftBroInfo getGiftBroInfo() {
        return mGiftBroInfo;
    }
}
