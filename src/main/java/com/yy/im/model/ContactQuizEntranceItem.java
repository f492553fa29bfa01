package com.yy.im.model;

/**
 * The contacts list's entry to the contact quiz.
 */
public class ContactQuizEntranceItem implements IContact {
    /**
     * Differs from the other contact rows' view types (0, 1, 5, 6).
     */
    public static final int VIEW_TYPE = 4;

    @Override
    public int getListViewType() {
        return VIEW_TYPE;
    }
}
