package com.yy.im.findfriend.v1.bean;

/** An icon: its image address and the drawable shown until (or instead of) it. */
public class IconData {
    private final String mImgUrl;
    private final int mDrawableRes;

    /**
     * Both values are fixed at construction, and there is no setter.
     */
    public IconData(String imgUrl, int drawableRes) {
        mImgUrl = imgUrl;
        mDrawableRes = drawableRes;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }
}
