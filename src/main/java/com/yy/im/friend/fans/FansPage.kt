/*
 * Shows a paged list of MemberRelationItem rows, where onInit must run before onCreateView, which
 * registers the fans row binder built from the page's listener and entry type and then attaches
 * the adapter.
 */
package com.yy.im.friend.fans

import android.content.Context

import com.yy.appbase.ui.adapter.PagingMultiTypeAdapter
import com.yy.im.friend.AbsFanFollowPage
import com.yy.im.friend.IFanFollowPresenter
import com.yy.im.friend.MemberRelationItem
import com.yy.im.friend.OnItemActionListener

class FansPage(presenter: IFanFollowPresenter?, context: Context?, entryType: Int, listener: OnItemActionListener?) :
    AbsFanFollowPage(presenter, context, entryType, listener) {

    /**
     * Reading this before onInit assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PagingMultiTypeAdapter

    override fun onInit() {
        adapter = PagingMultiTypeAdapter()
    }

    override fun onCreateView() {
        adapter.register(MemberRelationItem::class.java, FansViewHolder.getItemBinder(listener, entryType))
        setListAdapter(adapter)
    }
}
