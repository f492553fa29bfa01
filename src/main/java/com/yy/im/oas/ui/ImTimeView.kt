/*
 * A text view that shows a message timestamp as text relative to the current date. formatTime
 * compares the timestamp with now, using calendars in the default locale. It picks a time-only,
 * "yesterday" or full date format.
 */
package com.yy.im.oas.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.DateUtils
import com.yy.base.utils.ResourceUtils
import com.yy.im.R

import java.util.Calendar
import java.util.Date
import java.util.Locale

class ImTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YYTextView(context, attrs, defStyleAttr) {

    /**
     * The text is set even when the view is hidden. ts is in epoch milliseconds.
     */
    fun showTime(show: Boolean, ts: Long) {
        setVisibility(if (show) View.VISIBLE else View.GONE)
        text = formatTime(ts)
    }

    companion object {
        fun formatTime(time: Long): String {
            val calendarNow = Calendar.getInstance(Locale.getDefault())
            calendarNow.time = Date()
            val calendarPre = Calendar.getInstance(Locale.getDefault())
            calendarPre.time = Date(time)
            // The "today" and "yesterday" forms need the year and month to match. So with now on 1
            // March and a message from 28 February, the full date is shown.
            return if (calendarNow[Calendar.YEAR] == calendarPre[Calendar.YEAR] &&
                calendarNow[Calendar.MONTH] == calendarPre[Calendar.MONTH]
            ) {
                when {
                    calendarNow[Calendar.DAY_OF_MONTH] == calendarPre[Calendar.DAY_OF_MONTH] -> {
                        DateUtils.dateToString(Date(time), "HH:mm")
                    }
                    // Here "yesterday" means the day of the month is exactly one less. A timestamp
                    // later in the same month falls through to the full format.
                    calendarNow[Calendar.DAY_OF_MONTH] - 1 == calendarPre[Calendar.DAY_OF_MONTH] -> {
                        ResourceUtils.getString(R.string.im_time_yesterday) + " " +
                                DateUtils.dateToString(Date(time), "HH:mm")
                    }
                    else -> DateUtils.dateToString(Date(time), "yyyy/MM/dd HH:mm")
                }
            } else {
                DateUtils.dateToString(Date(time), "yyyy/MM/dd HH:mm")
            }
        }
    }
}
