package com.yy.im.findfriend.v1.bean;

/**
 * A row of the find-friends (V1) list. type(): 1 title and tips, 2 invite, 3 friend, 4 guide
 * pager, 5 permission, 6 search box, 7 channel strip, 8 ad, 9 game face, 10 create group.
 */
public abstract class FindFriendItem<T> {
    /**
     * Fixed at construction. Data-less rows pass null.
     */
    private final T mData;

    protected FindFriendItem(T data) {
        mData = data;
    }

    public T data() {
        return mData;
    }

    /**
     * Each subclass returns one fixed number from the list above.
     */
    public abstract int type();
}
