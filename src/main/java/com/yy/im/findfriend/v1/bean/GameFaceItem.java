package com.yy.im.findfriend.v1.bean;

/** The game face entry row. */
public class GameFaceItem extends FindFriendItem<Object> {
    /**
     * Carries no data, so data() is null. The row type is 9.
     */
    public GameFaceItem() {
        super(null);
    }

    @Override
    public int type() {
        return 9;
    }
}
