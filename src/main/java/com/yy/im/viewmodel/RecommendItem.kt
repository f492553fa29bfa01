package com.yy.im.viewmodel

import net.ihago.room.api.rrec.RoomTabItem

/** What the chat tab's recommendation card shows: the group discovery entry or one room. */
sealed class RecommendItem {
    /**
     * One shared instance, since the entry carries no data.
     */
    object Group : RecommendItem()

    /** A recommended room with the server's token for the click report. */
    sealed class Room(val roomTabItem: RoomTabItem, val token: String) : RecommendItem() {
        class Hot(roomTabItem: RoomTabItem, token: String) : Room(roomTabItem, token)
        class Communication(roomTabItem: RoomTabItem, token: String) : Room(roomTabItem, token)
        class GangUp(roomTabItem: RoomTabItem, token: String) : Room(roomTabItem, token)
    }
}
