// Stand-in for one rendition of a GIF.
package com.yy.hiyo.emotion.base.gif.bean;

public class Gif {

    private final String mUrl;
    private final int mWidth;
    private final int mHeight;

    public Gif(String url, int width, int height) {
        mUrl = url;
        mWidth = width;
        mHeight = height;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
