package com.yy.im.gift.free;

/** A notice that a free gift can be sent to the peer: the gift and how many are left. */
public class ImFreeGiftNotifyInfo {
    public String giftId;
    public int count;
}
