package com.yy.im.model;

/**
 * The contacts list's entry to creating a channel.
 */
public class CreateChannelEntrance implements IContact {
    /**
     * Differs from the other contact rows' view types (0, 1, 4, 6).
     */
    public static final int VIEW_TYPE = 5;

    @Override
    public int getListViewType() {
        return VIEW_TYPE;
    }
}
