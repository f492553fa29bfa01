/*
 * Binds one row for a room from a MyJoinChannelItem list, showing the name, an ID line, an
 * optional official or union badge, and an avatar. getBinder builds a binder whose holders inflate
 * item_manager_room_layout and share one click listener. Each bind stores the item in
 * itemView.tag, so that listener, which receives the clicked view, can tell which room was tapped.
 */
package com.yy.im.ui.window.chattab.page.room

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.ChannelCarouselType
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.drawablerecycle.DrawableUtil
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.channel.base.R.drawable
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem
import com.yy.hiyo.channel.base.utils.ChannelCoverUtils
import com.yy.im.R

/**
 * 房主房间item
 */
class ManagerRoomItemHolder(itemView: View, val listener: View.OnClickListener)
    : BaseItemBinder.ViewHolder<MyJoinChannelItem>(itemView) {
    private val mTvName: YYTextView
    private val mTvId: YYTextView
    private val mTvRoomType: YYTextView
    private val mIvAvatar: CircleImageView

    companion object {
        /**
         * Each call returns a new binder, and every holder it creates forwards clicks to the same
         * listener.
         */
        fun getBinder(listener: View.OnClickListener): BaseItemBinder<MyJoinChannelItem, ManagerRoomItemHolder> {
            return object : BaseItemBinder<MyJoinChannelItem, ManagerRoomItemHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ManagerRoomItemHolder {
                    val view = createItemView(inflater, parent, R.layout.item_manager_room_layout)
                    return ManagerRoomItemHolder(view, listener)
                }

            }
        }
    }

    init {
        mTvName = itemView.findViewById(R.id.tvName)
        mTvId = itemView.findViewById(R.id.tvId)
        mTvRoomType = itemView.findViewById(R.id.tvRoomType)
        mIvAvatar = itemView.findViewById(R.id.ivAvatar)
        itemView.setOnClickListener {
            listener.onClick(it)
        }
    }

    override fun setData(data: MyJoinChannelItem?) {
        super.setData(data)
        if (data == null) return
        // The item is stored on the view so the click listener can read it from the view it
        // receives.
        itemView.tag = data
        mTvName.text = data.name
        mTvId.text = "ID : ${data.cvid}"
        // Rows are recycled, so each branch sets visibility explicitly. Without setGone, a plain
        // room would keep the previous row's badge.
        if (data.carouselType == ChannelCarouselType.CCT_OFFICIAL.value) {
            mTvRoomType.setVisible()
            mTvRoomType.text = ResourceUtils.getString(R.string.im_room_type_official)
            // Rounded background with radius argument 3 and a three-stop gradient running left to
            // right.
            mTvRoomType.background = DrawableUtil.getRoundGradientDrawable(3,
                intArrayOf(Color.parseColor("#F92642"), Color.parseColor("#FFB20F"), Color.parseColor("#FF22C4")),
                GradientDrawable.Orientation.LEFT_RIGHT)
        }else if(data.carouselType == ChannelCarouselType.CCT_UNION.value) {
            mTvRoomType.setVisible()
            mTvRoomType.text = ResourceUtils.getString(R.string.im_room_type_union)
            mTvRoomType.background = DrawableUtil.getRoundGradientDrawable(3,
                intArrayOf(Color.parseColor("#2A24FF"), Color.parseColor("#81BCFF"), Color.parseColor("#D957FD")),
                GradientDrawable.Orientation.LEFT_RIGHT)
        }else {
            mTvRoomType.setGone()
        }

        // The owner profile comes from the local user-info service, and only its avatar is used
        // below.
        val userInfo = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(data.ownerUid)
        var isUserCustom = false
        val cacheUserAvatar = StringUtils.notNull(userInfo.avatar)
        data.mPluginData?.let {
            // Any plugin id other than base counts as custom. A null mPluginData leaves
            // isUserCustom false.
            if (it.pluginId != "base") {//有插件
                isUserCustom = true
            }
        }
        if (isUserCustom) {
            // Custom-plugin rooms show the owner's avatar thumbnail, with the default channel
            // cover as the fallback resource.
            ImageLoader.loadBitmap(
                mIvAvatar,
                cacheUserAvatar + YYImageUtils.getThumbnailPostfix(75),
                drawable.ico_default_channel_cover
            )
        } else {
            // For other rooms, ChannelCoverUtils chooses between channelAvatar and the owner's
            // avatar, and it also receives the item version.
            ChannelCoverUtils.showChannelCover(
                data.version,
                data.channelAvatar,
                cacheUserAvatar,
                mIvAvatar
            )
        }
    }
}
