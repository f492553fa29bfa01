package com.yy.im.friend

/** Clicks on a fans / follow row. */
interface OnItemActionListener {
    /**
     * An implementation must handle an item whose uid is 0 or less.
     */
    fun onItemClicked(item: MemberRelationItem)

    fun onAvatarClicked(item: MemberRelationItem)

    /** The follow button was tapped. */
    fun onStatusClicked(item: MemberRelationItem)
}
