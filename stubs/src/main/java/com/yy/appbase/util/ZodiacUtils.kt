// Stand-in for the app's star-sign helper.
package com.yy.appbase.util

import com.yy.appbase.R
import com.yy.base.utils.DateUtils
import com.yy.base.utils.ResourceUtils

object ZodiacUtils {
    /** The star sign of a yyyy-MM-dd birthday; "" when unknown. */
    fun getZodiac(birthday: String?): String = ResourceUtils.getString(DateUtils.getZodiacText(birthday))

    /** The star-sign icon (one plain placeholder for every sign). */
    fun getZodiacIcon(birthday: String?): Int = R.drawable.appbase_zodiac
}
