package com.yy.im.oas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.oas.data.msg.IMsgStyle
import com.yy.im.oas.ui.IItemHolderCallback
import com.yy.im.oas.ui.holder.AbsMsgStyleHolder

/**
 * Links a message class to the row that shows it: its layout and how its holder is made.
 */
class DVMap<D : IMsgStyle, H : AbsMsgStyleHolder<D>>(
    val dataCls: Class<D>,
    private val layoutId: Int,
    private val creator: (View, IItemHolderCallback) -> H
) {
    /** A binder whose holders report to [callback]. */
    fun getHolder(callback: IItemHolderCallback): BaseItemBinder<D, H> {
        // Each call makes a new binder tied to this callback. Binders are not shared between
        // windows.
        return object : BaseItemBinder<D, H>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): H {
                // attachToRoot is false because the list adds the row itself. The parent is passed
                // only so the row gets its layout params.
                return creator(inflater.inflate(layoutId, parent, false), callback)
            }
        }
    }
}
