// Stand-in for the emoji table and the text <-> emoji conversions.
package com.yy.hiyo.emotion.base.emoji

import android.text.SpannableString

/**
 * The emoji offered on the emoji page. They are Unicode characters, so text needs no code
 * conversion and is shown as it is.
 */
object EmojiManager {

    private val CODE_POINTS = intArrayOf(
        0x1F600, 0x1F602, 0x1F603, 0x1F609, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C,
        0x1F60E, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F44D, 0x1F44F,
        0x1F64F, 0x1F4AA, 0x2764, 0x1F494, 0x1F389, 0x1F381, 0x1F525, 0x1F31F
    )

    @Volatile
    private var emojiList: List<EmojiEntity> = emptyList()

    /** Builds the emoji table once. */
    fun init() {
        if (emojiList.isEmpty()) {
            emojiList = CODE_POINTS.map { EmojiEntity(Integer.toHexString(it), String(Character.toChars(it))) }
        }
    }

    fun getEmojiList(): List<EmojiEntity> {
        init()
        return emojiList
    }

    /** The text ready to show (emoji are plain characters here). */
    fun getExpressionString(text: String?): SpannableString = SpannableString(text ?: "")

    /** The text as sent: emoji stay the Unicode characters both sides understand. */
    fun getExtendExpressionString(text: String?): String = text ?: ""

    /** Pasted emoji mapped to this table's codes: the same characters. */
    fun replaceSelfEmojiForCode(text: String?): String = text ?: ""
}
