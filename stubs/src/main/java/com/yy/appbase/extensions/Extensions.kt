// Stand-in for the app's Kotlin extension helpers (views, text, numbers, image urls).
@file:JvmName("Extensions")

package com.yy.appbase.extensions

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.yy.base.utils.FontUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.YYImageUtils

private const val DEFAULT_CLICK_INTERVAL = 500L

/** A click listener that ignores taps closer than duration ms to the last one. */
fun View.clickWithDuration(duration: Long = DEFAULT_CLICK_INTERVAL, block: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= duration) {
            last = now
            block()
        }
    }
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View?) {
    view?.setVisible()
}

@JvmName("setGoneOf")
fun setGone(view: View?) {
    view?.setGone()
}

/** dp to px. */
fun Int.dp2Px(): Int = ResolutionUtils.dip2Px(this)

fun Int?.orZero(): Int = this ?: 0

fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

/** Runs block when the value is true. */
fun Boolean.next(block: () -> Unit) {
    if (this) {
        block()
    }
}

/** "just now", "5m ago", "3h ago", "2d ago" for a time in ms. */
fun Long.formatTimeAgo(): String {
    val diff = (System.currentTimeMillis() - this).coerceAtLeast(0L) / 1000
    return when {
        diff < 60 -> "just now"
        diff < 3600 -> "${diff / 60}m ago"
        diff < 86400 -> "${diff / 3600}h ago"
        else -> "${diff / 86400}d ago"
    }
}

fun TextView.setFont(type: FontUtils.FontType) {
    FontUtils.setFontType(this, FontUtils.getTypeFace(type))
}

fun TextView.setHagoNumberFont() = setFont(FontUtils.FontType.HagoNumber)

fun TextView.setRobotoMedium() = setFont(FontUtils.FontType.ROBOTO_MEDIUM)

/** The regular face is the platform default. */
fun TextView.setRobotoRegular() {
    FontUtils.setFontType(this, Typeface.DEFAULT)
}

/** The url of a thumbnail of width x height dp. */
fun String?.toThumb(width: Int, height: Int = width, webp: Boolean = false): String =
    (this ?: "") + YYImageUtils.getThumbnailPostfixPx(width.dp2Px(), height.dp2Px(), webp)

/** The url of a thumbnail of width x height px. */
fun String?.toThumbPx(width: Int, height: Int): String =
    (this ?: "") + YYImageUtils.getThumbnailPostfixPx(width, height, false)
