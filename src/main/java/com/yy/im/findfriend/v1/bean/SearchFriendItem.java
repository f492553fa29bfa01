package com.yy.im.findfriend.v1.bean;

/** The search box row. */
public class SearchFriendItem extends FindFriendItem<Object> {
    public SearchFriendItem() {
        super(null);
    }

    /**
     * Carries no data, so data() is null. The row type is 6.
     */
    @Override
    public int type() {
        return 6;
    }
}
