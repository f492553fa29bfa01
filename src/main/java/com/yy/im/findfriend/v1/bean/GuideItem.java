/*
 * Carries the guide pages as one list, one pager page per Guide; its type is 4.
 */
package com.yy.im.findfriend.v1.bean;

import java.util.List;

/** The pager of permission guides. */
public class GuideItem extends FindFriendItem<List<Guide>> {
    public GuideItem(List<Guide> guides) {
        super(guides);
    }

    @Override
    public int type() {
        return 4;
    }
}
