/*
 * The create-group row carries no data; its type 10 selects its view.
 */
package com.yy.im.findfriend.v1.bean;

/** The create-group entry row. */
public class CreateGroupItem extends FindFriendItem<Object> {
    public CreateGroupItem() {
        super(null);
    }

    @Override
    public int type() {
        return 10;
    }
}
