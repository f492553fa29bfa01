/*
 * Binds one visitor record to a list row: nickname, avatar thumbnail, sex icon, age with hometown
 * or zodiac, visit time, the page the visit came from, and an online or in-room indicator. Row
 * views are looked up lazily and kept for reuse across binds. Both click paths read the currently
 * bound record, so setData must run before clicks can do anything useful. Tapping the row opens
 * the visitor's profile and reports the click; tapping the avatar enters the visitor's channel
 * when they are in a room and otherwise opens the profile.
 */
package com.yy.im.module.whohasseenme

import android.text.TextUtils
import android.view.View
import com.yy.appbase.data.AccessRecordDbBean
import com.yy.appbase.extensions.setRobotoMedium
import com.yy.appbase.extensions.setRobotoRegular
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.utils.AvatarUtils
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.DateUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ui.svga.YYSvgaImageView
import com.yy.hiyo.channel.base.DR
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.viewmodel.ViewBindingUtils
import net.ihago.base.api.accessrecords.EPage

class WhoHasSeenMeItemHolder2(itemView: View) : BaseItemBinder.ViewHolder<AccessRecordDbBean>(itemView) {
    /**
     * Each view is found once, on first access, and the holder keeps it; avatarView is first
     * touched by the init block, so it is resolved at construction.
     */
    private val avatarView: CircleImageView by lazy {
        itemView.findViewById<CircleImageView>(R.id.avatar)
    }
    private val sexView: RecycleImageView by lazy {
        itemView.findViewById<RecycleImageView>(R.id.iv_sex)
    }
    private val ageZodiac: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tv_city_zodiac)
    }
    private val timeView: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tv_time)
    }
    private val nameView: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tv_name)
    }
    private val accessFromView: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tv_from)
    }
    private val onlinView: YYImageView by lazy {
        itemView.findViewById<YYImageView>(R.id.iv_online)
    }
    private val inRoomSvga: YYSvgaImageView by lazy {
        itemView.findViewById<YYSvgaImageView>(R.id.onlineSvga)
    }

    /**
     * Every visual state is set again on each bind, because a recycled holder still shows whatever
     * the previous record left behind.
     */
    override fun setData(data: AccessRecordDbBean) {
        super.setData(data)
        nameView.text = data.nick
        nameView.setRobotoMedium()
        ImageLoader.loadImage(avatarView, data.avatar + YYImageUtils.getThumbnailPostfix(75),
                AvatarUtils.getDefaultAvatar(data.sex.toInt()))
        setSex(data.sex)
        // setAgeCity reads getData(), so it relies on super.setData having stored the record
        // first.
        setAgeCity()
        itemView.setOnClickListener {
            goProfilePage(data.uid)
            WhoHasSeenMeReporter.reportWhoHasSeenMeVisitorClick(data.uid)
        }
        // The stored access time is multiplied by 1000 before formatting, so a value of 5 reaches
        // setTimeStr as 5000.
        ViewBindingUtils.setTimeStr(timeView, data.accessTime * 1000, false)
        timeView.setRobotoRegular()
        accessFromView.text = adaptAccessFromTips(data.accessFrom)
        accessFromView.setRobotoRegular()
        // The wave is hidden before the online branch runs, so only an in-room record shows it
        // again.
        inRoomSvga.visibility = View.GONE
        data.onlineDBBean?.apply {
            if (isOnline()) {
                onlinView.visibility = View.VISIBLE
                if (isInRoom()) {
                    // Clears the dot image so that only the wave animation marks an in-room user.
                    onlinView.setImageResource(0)
                    inRoomSvga.setVisible()
                    // video and radio channels use their own wave animation
                    val svgaResource = if (StringUtils.equal(data.onlineDBBean?.channelPlugin, "radio_video") ||
                            StringUtils.equal(data.onlineDBBean?.channelPlugin, "multivideo") ||
                            StringUtils.equal(data.onlineDBBean?.channelPlugin, "radio")) {
                        DR.follow_avatar_in_video_wave
                    } else {
                        DR.follow_avatar_in_channel_wave
                    }
                    DyResLoader.loadSvga(inRoomSvga, svgaResource, true)
                } else {
                    onlinView.setImageResource(R.drawable.shape_contact_user_status_online_small)
                }
            } else {
                onlinView.visibility = View.INVISIBLE
            }
        } ?: let {
            onlinView.visibility = View.INVISIBLE
            onlinView.setImageResource(0)
        }
    }

    /**
     * The listener is built once per holder but reads data when clicked, so it always acts on the
     * latest bound record. A null channelId becomes an empty string.
     */
    private val onAvatarClick = View.OnClickListener {
        if (data?.onlineDBBean?.isInRoom() == true) {
            val channelId = data.onlineDBBean?.channelId ?: ""
            val enterParam = EnterParam.of(channelId).entry(186)
                    .entryInfo(EntryInfo(FirstEntType.IM, "-1", "-1")).build()
            ServiceManagerProxy.getService(IRoomService::class.java).enterRoom(enterParam)
        } else {
            goProfilePage(data.uid)
        }
    }

    /**
     * Initializers run in declaration order, and onAvatarClick is declared above this block, so it
     * is already set when it is attached here.
     */
    init {
        avatarView.setOnClickListener(onAvatarClick)
    }

    /**
     * Opens the profile by sending a dispatcher message that carries the uid and the
     * who-has-seen-me show source, not by a direct call.
     */
    private fun goProfilePage(uid: Long) {
        val profileReportBean = ProfileReportBean()
        profileReportBean.uid = uid
        profileReportBean.showSource = ProfileReportBean.ShowSource.getWhoHasSeenMe()
        profileReportBean.source = 0
        MsgDispatcher.getInstance().sendMessage(UserMsgDef.OPEN_WINDOW_NEW_PROFILE, -1, -1, profileReportBean)
    }

    /**
     * Only the value 1 picks the male icon; every other value, including 0, shows the female icon.
     */
    private fun setSex(sex: Long) {
        val drawable = if (sex == 1L) ResourceUtils.getDrawable(R.drawable.icon_male_full) else ResourceUtils.getDrawable(R.drawable.icon_female_full)
        sexView.setImageDrawable(drawable)
    }

    /**
     * An empty hometown is replaced by the zodiac text for the birthday, so the row reads "age ,
     * hometown" or "age , zodiac".
     */
    private fun setAgeCity() {
        val data = getData()
        val city = if (TextUtils.isEmpty(data.hometown)) ResourceUtils.getString(DateUtils.getZodiacText(data.birthday))
        else data.hometown
        ageZodiac.text = "${DateUtils.getAge(data.birthday)} , $city"
        ageZodiac.setRobotoRegular()
    }

    /**
     * Maps the EPage value of the visit source to a tip string; any value not listed, including
     * new server values, falls back to the generic tip.
     */
    private fun adaptAccessFromTips(from: Int): String {
        val resId = when (from) {
            EPage.kEPageSocial.value -> R.string.tips_who_has_seen_me_access_from_social
            EPage.kEPageAddress.value -> R.string.tips_who_has_seen_me_access_from_address
            EPage.kEPageGame.value -> R.string.tips_who_has_seen_me_access_from_game
            EPage.kEPageSearch.value -> R.string.tips_who_has_seen_me_access_from_search
            EPage.kEPageChannel.value -> R.string.tips_who_has_seen_me_access_from_channel
            EPage.kEPageDiscover.value -> R.string.tips_who_has_seen_me_access_from_discover
            else -> R.string.tips_who_has_seen_me_access_from_other
        }
        return ResourceUtils.getString(resId)
    }
}
