/*
 * Gives fixed integer ids to the data-binding properties this module's layouts use. _all is 0 and
 * stands for every property, and the named properties run from 1 to 24 in alphabetical order.
 */
package com.yy.im;

/** Data-binding property ids of this module (0 means all properties). */
public class BR {
    /**
     * Notifying a change with id 0 tells observers that all properties may have changed, not just
     * one.
     */
    public static final int _all = 0;
    /**
     * Bindings compare these ids to decide which expressions to re-evaluate, so a value must not
     * be shared by two names.
     */
    public static final int adapter = 1;
    public static final int address = 2;
    public static final int avatarUrl = 3;
    public static final int backListener = 4;
    public static final int birthday = 5;
    public static final int contactNick = 6;
    public static final int data = 7;
    public static final int distance = 8;
    public static final int facebookTag = 9;
    public static final int from = 10;
    public static final int fromTag = 11;
    public static final int func = 12;
    public static final int name = 13;
    public static final int nick = 14;
    public static final int sex = 15;
    public static final int showDiv = 16;
    public static final int showIv = 17;
    public static final int tips1Text = 18;
    public static final int tips2Text = 19;
    public static final int uid = 20;
    public static final int userOnlineDBBean = 21;
    public static final int vid = 22;
    public static final int viewState = 23;
    public static final int vm = 24;
}
