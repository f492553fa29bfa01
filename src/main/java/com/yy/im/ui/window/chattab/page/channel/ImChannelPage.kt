/*
 * Shows one joined channel as a tab page and keeps it in step with its tab through
 * IImChannelCallback. The constructor inflates the layout, wires the clicks and fills the views
 * once. Each onShow tells the tab first and then refills the views, so the counts and the @me
 * notice are read again on every show. Clicks go back to the callback: the avatar enters the
 * channel without its home page, the enter button with it, each with its own source type.
 */
package com.yy.im.ui.window.chattab.page.channel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem
import com.yy.hiyo.im.base.data.ITabPageView
import com.yy.hiyo.im.base.data.RedPoint
import com.yy.im.R
import com.yy.im.ui.window.chattab.tab.ChannelTab

/**
 * The page of a joined channel's tab: its avatar, name, unread mark and @me notice, with buttons
 * to enter the channel and to create a room in it.
 */
class ImChannelPage(
    context: Context,
    private val item: MyJoinChannelItem,
    private val callback: IImChannelCallback
) : YYFrameLayout(context), ITabPageView {
    private val mAvatar: RecycleImageView
    private val mName: YYTextView
    private val mUnread: YYTextView
    private val mAtMe: YYTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.im_channel_page, this, true)
        mAvatar = findViewById(R.id.channelAvatar)
        mName = findViewById(R.id.channelName)
        mUnread = findViewById(R.id.channelUnread)
        mAtMe = findViewById(R.id.channelAtMe)
        mAvatar.setOnClickListener { callback.enterChannel(false, ChannelTab.AVATAR_CLICK) }
        findViewById<View>(R.id.enterChannel).setOnClickListener {
            callback.enterChannel(true, ChannelTab.CHANNEL_ITEM_CLICK)
        }
        findViewById<View>(R.id.createRoom).setOnClickListener { callback.createRoom() }
        update()
    }

    private fun update() {
        mName.text = item.name
        // A null or empty avatar URL sets the fallback icon directly; otherwise the same icon
        // serves as the loader's placeholder.
        if (item.channelAvatar.isNullOrEmpty()) {
            mAvatar.setImageResource(callback.getRandomIcon())
        } else {
            ImageLoader.loadImage(mAvatar, item.channelAvatar, callback.getRandomIcon())
        }
        val redPoint = callback.getRedPoint()
        val count = callback.getRedCount()
        // The badge shows only for a positive count, and it carries the number only for a COUNT
        // red point: count 3 with COUNT shows "3", with another type a blank badge.
        mUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
        mUnread.text = if (redPoint.type == RedPoint.Type.COUNT) count.toString() else ""
        val session = callback.getSession()
        if (session != null && session.isAtMe) {
            mAtMe.visibility = View.VISIBLE
            // A null atMeMsg goes into the format as an empty string.
            mAtMe.text = ResourceUtils.getString(R.string.im_channel_at_me, session.atMeMsg ?: "")
        } else {
            mAtMe.visibility = View.GONE
        }
    }

    override fun getView(): View = this

    override fun onShow(fromTab: Boolean) {
        // The tab hears the show before update reads the red point, count and session from it.
        callback.onShow()
        update()
    }

    override fun onHide(fromTab: Boolean) {
        callback.onHide()
    }

    override fun onDestroy() {
    }
}
