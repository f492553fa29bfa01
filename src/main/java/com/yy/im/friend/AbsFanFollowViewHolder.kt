/*
 * Binds one MemberRelationItem to a fan or follow list row, filling the avatar, nickname, sex
 * badge, age and city text, online or in-room indicator and follow button. Row, avatar and
 * follow-button clicks go to a listener that is set after construction. Follow-button clicks also
 * report an analytics event, and its function_id depends on the follow state passed to the
 * interceptor. Subclasses can change how the follow button is bound by overriding bindFollowView.
 */
package com.yy.im.friend

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.utils.AvatarUtils
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.framework.core.ui.svga.YYSvgaImageView
import com.yy.hiyo.channel.base.DR
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.relation.base.follow.FollowerUtils
import com.yy.hiyo.relation.base.follow.view.FollowView
import com.yy.hiyo.relation.base.follow.view.IFollowPathListener
import com.yy.im.R
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * entryType is sent as follow_enter_type in analytics and is also turned into a follow ePath in
 * bindFollowView. enableShowFansSource only decides whether the source label gets a path listener.
 */
abstract class AbsFanFollowViewHolder(
    itemView: View,
    val entryType: Int,
    enableShowFansSource: Boolean = false) : BaseItemBinder.ViewHolder<MemberRelationItem>(itemView){

    protected val followView: FollowView = itemView.findViewById(R.id.follow_view)
    protected val avatar: CircleImageView = itemView.findViewById(R.id.avatar)
    protected val nickName: TextView = itemView.findViewById(R.id.nickName)
    protected val sex: YYImageView = itemView.findViewById(R.id.sex)
    protected val userMsg: TextView = itemView.findViewById(R.id.userMsg)
    private val onlineIcon: ImageView = itemView.findViewById(R.id.iv_online)
    private val inRoomSvga: YYSvgaImageView = itemView.findViewById(R.id.onlineSvga)
    private val tvSource: YYTextView = itemView.findViewById(R.id.tvSource)

    /**
     * Stays null until setItemActionListener is called, so clicks before that only reach the
     * analytics code.
     */
    private var statusClickListener: OnItemActionListener? = null

    fun setItemActionListener(listener: OnItemActionListener?) {
        statusClickListener = listener
    }

    init {
        itemView.setOnClickListener {
            // data is null until the first setData call, so earlier clicks are ignored.
            data?.let {
                statusClickListener?.onItemClicked(it)
            }
        }

        avatar.setOnClickListener {
            data?.let {
                statusClickListener?.onAvatarClicked(it)
            }
        }

        followView.setBoldStyle()
        // The click is forwarded to onStatusClicked first, then one analytics event is reported,
        // and true is returned whatever the follow state.
        followView.setClickInterceptor {
            data?.let {
                statusClickListener?.onStatusClicked(it)
            }
            // When the lambda's status reports isFollow, the event is tagged no_follow_click.
            // Otherwise it is tagged follow_click.
            if(it.isFollow){
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                    .put("function_id","no_follow_click")
                    .put("follow_uid","${data.uid}")
                    .put("follow_enter_type","$entryType"))
            }else{
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                    .put("function_id","follow_click")
                    .put("follow_uid","${data.uid}")
                    .put("follow_enter_type","$entryType"))
            }
            return@setClickInterceptor true
        }
        // When this is false, tvSource's text is never set by this class.
        if (enableShowFansSource){
            followView.setFollowEPathListener(object : IFollowPathListener {
                override fun updateFollowEPath(ePath: Int) {
                    MLog.info("AbsFanFollowViewHolder", "onListen updateFollowEPath ePath = $ePath hash = ${hashCode()}")
                    tvSource.text = FollowerUtils.ePath2Text(ePath)
                }
            })
        }
    }

    override fun setData(data: MemberRelationItem?) {
        super.setData(data)
        // super.setData runs before the null check, so a null item is stored but leaves the
        // previous views unchanged.
        data ?: return

        // A size-75 thumbnail postfix is added to the avatar URL. The fallback image is chosen by
        // sex.
        val avatarUrl = data.avatar + YYImageUtils.getThumbnailPostfix(75)
        ImageLoader.loadImage(avatar,avatarUrl,0,
            AvatarUtils.getDefaultAvatar(data.sex))

        nickName.text = data.nick
        // Only sex 1 gets the male badge. Every other value, including 0, gets the female badge.
        if (data.sex == 1) { //男
            sex.setImageResource(R.drawable.icon_male)
            sex.setBackgroundResource(R.drawable.male_bg)
        } else {
            sex.setImageResource(R.drawable.icon_female)
            sex.setBackgroundResource(R.drawable.female_bg)
        }

        if (data.isNew) {
            itemView.setBackgroundResource(R.drawable.bg_item_new_friend_selector)
        } else {
            itemView.setBackgroundResource(R.drawable.bg_item_selector)
        }

        // For example, age 20 with an empty city shows "20". With city "Lima" it shows "20 ,
        // Lima". Both use US-locale formatting.
        if (StringUtils.isEmpty(data.city)) {
            userMsg.text = StringUtils.formatWitUSLocal("%d",data.age)
        } else {
            userMsg.text = StringUtils.formatWitUSLocal("%d , %s", data.age, data.city)
        }

        bindFollowView(data)

        // There are four states. A null status or an offline user hides the icon and the SVGA. An
        // online user not in a room gets the small online dot. An in-room user gets the animated
        // wave. INVISIBLE keeps the icon's space in the layout.
        data.userOnlineStatus?.let { onlineStatus ->
            MLog.info("AbsFanFollowViewHolder", "observer$onlineStatus")
            if (!onlineStatus.isOnline) {
                onlineIcon.visibility = View.INVISIBLE
                inRoomSvga.visibility = View.GONE
            } else {
                onlineIcon.visibility = View.VISIBLE
                if (onlineStatus.isInRoom) {
                    // The static image is cleared so only the SVGA wave shows for a user who is in
                    // a room.
                    onlineIcon.setImageResource(0)
                    inRoomSvga.setVisible()

                    // "radio_video", "multivideo" and "radio" use the video wave. Any other
                    // plugin, including null, uses the channel wave.
                    val svgaResource = when (data.userOnlineStatus?.channelPlugin) {
                        "radio_video", "multivideo", "radio" -> {
                            DR.follow_avatar_in_video_wave
                        }
                        else -> {
                            DR.follow_avatar_in_channel_wave
                        }
                    }
                    DyResLoader.loadSvga(inRoomSvga, svgaResource, true)
                } else {
                    onlineIcon.setImageResource(R.drawable.shape_contact_user_status_online_small)
                    inRoomSvga.visibility = View.GONE
                }
            }
        } ?: run {
            onlineIcon.visibility = View.INVISIBLE
            onlineIcon.setImageResource(0)
            inRoomSvga.visibility = View.GONE
        }
    }

    /**
     * The default binds uid with an ePath built from entryType as a string. A null item binds
     * nothing.
     */
    open fun bindFollowView(data: MemberRelationItem?) {
        data?.apply {
            followView.bindFollowStatus(uid, FollowerUtils.enterType2ePath(entryType.toString()))
        }
    }
}
