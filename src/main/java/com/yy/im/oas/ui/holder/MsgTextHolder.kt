/*
 * Row for text messages that fills a title, a body text and a button label on top of the shared
 * parts set by the base holder.
 */
package com.yy.im.oas.ui.holder

import android.view.View
import android.widget.TextView

import com.yy.im.R
import com.yy.im.oas.data.msg.MsgText
import com.yy.im.oas.ui.IItemHolderCallback

class MsgTextHolder(itemView: View, callback: IItemHolderCallback) :
    AbsMsgStyleHolder<MsgText>(itemView, callback) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val detailContent = itemView.findViewById<TextView>(R.id.detailContent)
    private val button = itemView.findViewById<TextView>(R.id.button)
    override fun setData(data: MsgText) {
        // super.setData runs first, so the bind callback, time label and game download view are
        // updated before the text fields.
        super.setData(data)
        title.text = data.title
        detailContent.text = data.content
        button.text = data.button
    }
}
