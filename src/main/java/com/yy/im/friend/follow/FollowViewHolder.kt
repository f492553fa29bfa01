package com.yy.im.friend.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R
import com.yy.im.friend.AbsFanFollowViewHolder
import com.yy.im.friend.MemberRelationItem
import com.yy.im.friend.OnItemActionListener

/** A row of a user I follow. */
class FollowViewHolder(itemView: View, entryType: Int) : AbsFanFollowViewHolder(itemView, entryType) {

    companion object {
        fun getItemBinder(listener: OnItemActionListener?, entryType: Int):
                BaseItemBinder<MemberRelationItem, FollowViewHolder> {
            return object : BaseItemBinder<MemberRelationItem, FollowViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowViewHolder {
                    val holder = FollowViewHolder(inflater.inflate(R.layout.im_item_fans_follow, parent, false), entryType)
                    // The same listener object serves every row; it may be null.
                    holder.setItemActionListener(listener)
                    return holder
                }
            }
        }
    }
}
