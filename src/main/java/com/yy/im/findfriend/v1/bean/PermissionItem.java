package com.yy.im.findfriend.v1.bean;

/** A row asking for one permission. */
public class PermissionItem extends FindFriendItem<PermissionData> {
    public PermissionItem(PermissionData data) {
        super(data);
    }

    /**
     * Row type 5, one row per permission.
     */
    @Override
    public int type() {
        return 5;
    }
}
