/*
 * The ad row carries no data; its type 8 selects its view.
 */
package com.yy.im.findfriend.v1.bean;

/** The ad row. */
public class AdContainerItem extends FindFriendItem<Object> {
    public AdContainerItem() {
        super(null);
    }

    @Override
    public int type() {
        return 8;
    }
}
