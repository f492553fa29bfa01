/*
 * Supplies the binder for fan rows. Each created holder inflates the shared fans/follow row layout
 * and passes the entry type through. Unlike the follow row, it passes true as the third argument
 * of the base holder. The given listener, which may be null, is handed to every holder.
 */
package com.yy.im.friend.fans

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R
import com.yy.im.friend.AbsFanFollowViewHolder
import com.yy.im.friend.MemberRelationItem
import com.yy.im.friend.OnItemActionListener

/** A fan row; it also shows where the fan came from. */
class FansViewHolder(itemView: View, entryType: Int) : AbsFanFollowViewHolder(itemView, entryType, true) {

    companion object {
        fun getItemBinder(listener: OnItemActionListener?, entryType: Int):
                BaseItemBinder<MemberRelationItem, FansViewHolder> {
            return object : BaseItemBinder<MemberRelationItem, FansViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FansViewHolder {
                    // Created per view, but the entry type and the listener are captured once for
                    // the whole binder.
                    val holder = FansViewHolder(inflater.inflate(R.layout.im_item_fans_follow, parent, false), entryType)
                    holder.setItemActionListener(listener)
                    return holder
                }
            }
        }
    }
}
