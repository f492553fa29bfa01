package com.yy.im.model;

/**
 * A section title among search results (e.g. "Suggested friends"); the title is its name.
 */
public class SearchFriendDiv extends SearchFriend {
    public static final int VIEW_TYPE = 1;

    public SearchFriendDiv(String title) {
        // The title is kept as the name; no other user field is set.
        setName(title);
    }

    @Override
    public int getListViewType() {
        return VIEW_TYPE;
    }
}
