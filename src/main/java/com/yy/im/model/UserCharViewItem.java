package com.yy.im.model;

/**
 * A title row of the contacts list (e.g. "Friends (3)").
 */
public class UserCharViewItem implements IContact {
    public static final int VIEW_TYPE = 1;

    /**
     * Starts empty; setTxt stores whatever it is given, null included.
     */
    private String mTxt = "";

    public String getTxt() {
        return mTxt;
    }

    public void setTxt(String txt) {
        mTxt = txt;
    }

    @Override
    public int getListViewType() {
        return VIEW_TYPE;
    }
}
