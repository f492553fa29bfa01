package com.yy.im.findfriend.v1.bean;

/** A title with an optional second line. */
public class TitleContentItem extends FindFriendItem<TitleContent> {
    public TitleContentItem(TitleContent content) {
        super(content);
    }

    /**
     * Row type 1.
     */
    @Override
    public int type() {
        return 1;
    }
}
