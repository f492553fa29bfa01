/*
 * Binds a plain title row. The holder finds its text view once and sets it from TitleItemData on
 * each bind, and the companion binder inflates the title layout for the list adapter.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.data.TitleItemData

class TitleViewHolder(itemView: View) :
    BaseFindFriendViewHolder<TitleItemData>(itemView) {
    private val titleTv: YYTextView = itemView.findViewById(R.id.tv_title)

    override fun setData(data: TitleItemData?) {
        super.setData(data)
        // Falls back to empty text when the data or its title is null, so a reused holder never
        // keeps the previous row's title.
        titleTv.text = data?.title ?: ""
    }

    companion object {
        fun getBinder(): BaseItemBinder<TitleItemData, TitleViewHolder> {
            return object : BaseItemBinder<TitleItemData, TitleViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): TitleViewHolder {
                    return TitleViewHolder(
                        inflater.inflate(
                            R.layout.item_find_friend_title,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }
}
