// Stand-in for the posts module's time formatting.
package com.yy.hiyo.bbs.base

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** "just now", "5 min ago", "3 h ago", "2 d ago"; older times as a date. */
object BBSUtils {

    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
    private const val MAX_DAYS = 7

    /** time in seconds or milliseconds since the epoch. */
    fun formatPostTime(time: Long?): String {
        val ms = toMillis(time) ?: return ""
        val ago = System.currentTimeMillis() - ms
        return if (ago >= MAX_DAYS * DAY) {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(ms))
        } else {
            relative(ago)
        }
    }

    /** Like formatPostTime, but anything older than a week reads "7 d ago". */
    fun formatPostTimeWithMax(time: Long?): String {
        val ms = toMillis(time) ?: return ""
        val ago = System.currentTimeMillis() - ms
        return relative(Math.min(ago, MAX_DAYS * DAY))
    }

    private fun toMillis(time: Long?): Long? {
        if (time == null || time <= 0) return null
        return if (time < 100_000_000_000L) time * 1000 else time
    }

    private fun relative(ago: Long): String = when {
        ago < MINUTE -> "just now"
        ago < HOUR -> "${ago / MINUTE} min ago"
        ago < DAY -> "${ago / HOUR} h ago"
        else -> "${ago / DAY} d ago"
    }
}
