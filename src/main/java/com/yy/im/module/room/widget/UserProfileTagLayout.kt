/*
 * Shows a small horizontal chip of an icon beside a text label, built by inflating its own layout
 * into this LinearLayout and centering the children. Its looks are set after construction: one
 * updateUI call swaps background, icon, font and text together, so callers pass all four values
 * each time.
 */
package com.yy.im.module.room.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.DrawableRes
import com.yy.appbase.extensions.setFont
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.FontUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R

class UserProfileTagLayout @JvmOverloads constructor(context: Context , attrs:AttributeSet? = null, defStyle:Int = 0) : YYLinearLayout(context, attrs, defStyle) {

    private val iconIv:RecycleImageView
    private val descTv:YYTextView

    init {
        inflate(context, R.layout.view_im_user_profile_tag, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(ResolutionUtils.dip2Px(2), ResolutionUtils.dip2Px(2), ResolutionUtils.dip2Px(3), ResolutionUtils.dip2Px(2))
        // These lookups rely on the inflate above having already added child views with these ids.
        iconIv = findViewById(R.id.iv_icon)
        descTv = findViewById(R.id.tv_desc)
    }

    fun updateUI(@DrawableRes background:Int, @DrawableRes icon:Int, isNumber:Boolean, desc:String) {
        setBackgroundResource(background)
        iconIv.setImageResource(icon)
        // Numeric labels get bold 9sp text, while any other label gets medium 8sp text.
        if (isNumber) {
            descTv.setFont(FontUtils.FontType.ROBOTO_BOLD)
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        } else {
            descTv.setFont(FontUtils.FontType.ROBOTO_MEDIUM)
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        }
        descTv.text = desc
    }
}
