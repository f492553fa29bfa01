/*
 * Row for messages made of a cover image, a title and a button label; the shared time and
 * game-download parts come from the base holder.
 */
package com.yy.im.oas.ui.holder

import android.view.View
import android.widget.TextView

import com.yy.appbase.extensions.toThumbPx
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.oas.data.msg.MsgImgText
import com.yy.im.oas.ui.IItemHolderCallback

class MsgImgTextHolder(itemView: View, callback: IItemHolderCallback) :
    AbsMsgStyleHolder<MsgImgText>(itemView, callback) {
    private val coverImg  = itemView.findViewById<RecycleImageView>(R.id.coverImg)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val button = itemView.findViewById<TextView>(R.id.button)
    override fun setData(data: MsgImgText) {
        super.setData(data)
        title.text = data.title
        button.text = data.button
        // The cover is requested at screen width minus 30dp, at a 330:110 (3:1) ratio. Example: on
        // a 1080px screen where 30dp is 90px, w is 990 and h is 330.
        val screenWidth = ResolutionUtils.getScreenWidth()
        val w = screenWidth - ResolutionUtils.dip2Px(30)
        val h = w * 110 / 330f
        ImageLoader.loadImage(coverImg, data.imgUrl.toThumbPx(w, h.toInt()))
    }
}
