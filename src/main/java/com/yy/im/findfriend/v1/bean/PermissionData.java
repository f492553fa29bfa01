package com.yy.im.findfriend.v1.bean;

/** A permission to ask for: 0 Facebook, 1 location, 2 contacts, 3 Facebook expired. */
public class PermissionData {
    /**
     * Each number is one below ChannelItem's for the same source: Facebook is 1 there and 0 here.
     */
    public final int type;

    public PermissionData(int type) {
        this.type = type;
    }
}
