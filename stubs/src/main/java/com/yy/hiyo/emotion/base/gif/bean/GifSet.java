// Stand-in for a GIF with its renditions.
package com.yy.hiyo.emotion.base.gif.bean;

/** A GIF: the small rendition sent, the tiny one used as thumbnail, and its type. */
public class GifSet {

    private final Gif mNanoGif;
    private final Gif mTinyGif;
    private final int mType;

    public GifSet(Gif nanoGif, Gif tinyGif, int type) {
        mNanoGif = nanoGif;
        mTinyGif = tinyGif;
        mType = type;
    }

    public Gif getNanoGif() {
        return mNanoGif;
    }

    public Gif getTinyGif() {
        return mTinyGif;
    }

    public int getType() {
        return mType;
    }
}
