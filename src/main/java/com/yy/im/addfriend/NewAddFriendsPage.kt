/*
 * Builds the "Add friends" page in its constructor: a title bar with a back button and three rows,
 * for contacts, Facebook and Zalo. It then connects the presenter. show() asks the presenter for
 * the new-friend counts, which come back through setFriendRedPoint. A row click passes its type to
 * the presenter, and detach() tells the presenter the page is gone.
 */
package com.yy.im.addfriend

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.im.base.FriendRedPointBean
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R

/**
 * The "Add friends" page: a row each for phone contacts, Facebook and Zalo, each with the count
 * of new friends found there. A row asks the presenter to open that list (or to ask for the
 * permission first).
 */
class NewAddFriendsPage(
    context: Context,
    private val callback: INewAddFriendsCallback,
    mvpContext: IMvpContext,
    dialogLinkManager: DialogLinkManager,
    source: Int
) : LinearLayout(context), NewAddFriendsContract.INewAddFriendsView {

    /**
     * The presenter comes from the MVP context, so its lifetime follows that context, not this
     * view.
     */
    private val presenter: NewAddFriendsContract.INewAddFriendsPresenter =
        mvpContext.getPresenter(NewAddFriendsPresenter::class.java)
    /**
     * Count views indexed by type minus one: 0 for contacts, 1 for Facebook, 2 for Zalo. Each slot
     * is filled by addRow.
     */
    private val counts = arrayOfNulls<TextView>(3)

    init {
        orientation = VERTICAL
        val titleBar = SimpleTitleBar(context)
        titleBar.setLeftBtn(R.drawable.icon_nav_back) { callback.onBack() }
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.add_friends))
        addView(titleBar)
        addRow(1, R.string.im_add_friend_contacts)
        addRow(2, R.string.im_add_friend_facebook)
        addRow(3, R.string.im_add_friend_zalo)
        // The view is handed to the presenter only after all three rows exist, so a count
        // delivered right away finds its TextView.
        presenter.setView(this)
        presenter.setDialogLinkManager(dialogLinkManager)
        presenter.setSource(source)
    }

    private fun addRow(type: Int, title: Int) {
        val pad = ResolutionUtils.dip2Px(15f)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(pad, pad, pad, pad)
        val name = TextView(context)
        name.setText(title)
        row.addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val count = TextView(context)
        count.visibility = View.GONE
        row.addView(count)
        // Types 1 to 3 map to slots 0 to 2; the constructor only passes these three types.
        counts[type - 1] = count
        // The click sends the row's type (1, 2 or 3) and not its position, matching
        // clickFriendType.
        row.setOnClickListener { presenter.clickFriendType(type) }
        addView(row)
    }

    fun show() {
        // Counts are asked for on each show, so a returning page gets fresh numbers.
        presenter.getConcatRedPoint()
    }

    /** Nothing runs while hidden; the counts are asked for again on show. */
    fun hide() {
    }

    fun detach() {
        presenter.onDetach()
    }

    override fun setFriendRedPoint(bean: FriendRedPointBean) {
        setCount(0, bean.phoneCount)
        setCount(1, bean.facebookCount)
        setCount(2, bean.zaloCount)
    }

    private fun setCount(index: Int, count: Long) {
        counts[index]?.let {
            // Zero or a negative count hides the badge. For example, 5 shows "5". The text is
            // updated even when it is hidden.
            it.visibility = if (count > 0) View.VISIBLE else View.GONE
            it.text = count.toString()
        }
    }
}
