package com.yy.im.findfriend.v1.bean;

/**
 * One page of the guide pager: 0 share, 1 Facebook, 2 location, 3 contacts, 4 Facebook expired;
 * a tip and a button text.
 */
public class Guide {
    /**
     * These numbers differ from PermissionData's: here 0 is share and Facebook is 1.
     */
    public final int type;
    private final String mTips;
    private final String mBtnTxt;

    public Guide(int type, String tips, String btnTxt) {
        this.type = type;
        mTips = tips;
        mBtnTxt = btnTxt;
    }

    public String getTips() {
        return mTips;
    }

    public String getBtnTxt() {
        return mBtnTxt;
    }
}
