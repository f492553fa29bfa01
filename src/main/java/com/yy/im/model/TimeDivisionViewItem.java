package com.yy.im.model;

/**
 * The divider between the friends chatted with recently and the others.
 */
public class TimeDivisionViewItem implements IContact {
    /**
     * Differs from the other contact rows' view types (0, 1, 4, 5).
     */
    public static final int VIEW_TYPE = 6;

    @Override
    public int getListViewType() {
        return VIEW_TYPE;
    }
}
