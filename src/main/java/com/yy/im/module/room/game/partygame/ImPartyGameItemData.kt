package com.yy.im.module.room.game.partygame

/** A party game of the bottom panel: its id, name and cover. */
data class ImPartyGameItemData(val gid: String, val name: String, val cover: String)
