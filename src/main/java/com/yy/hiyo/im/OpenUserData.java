package com.yy.hiyo.im;

/**
 * Who a profile page is opened for and from where.
 */
public class OpenUserData {
    public long uid;
    public int from;
    public boolean isFromIm;
    public int source;
}
