/*
 * Binds a chat message carrying a user's profile summary into a card showing avatar, nickname, sex
 * and age, zodiac sign, location, up to three labels and hometown. setData fills the views from
 * the message's reserve fields, tag and extra, then reports a show event. updateLabel parses the
 * label JSON on a background task and posts the view changes back to the main thread. Tapping the
 * card runs enterProfilePage, which sends the open-profile message for the message's uid and
 * reports a click event under the same event id.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.unifyconfig.config.data.ProfileLabel
import com.yy.appbase.util.ZodiacUtils
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.DateUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.widget.UserProfileTagLayout
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

class ChatUserProfileHolder(itemView: View, mvpContext: IMvpContext) :
    ChatBaseHolder(itemView, mvpContext) {
    private val avatarIv = itemView.findViewById<CircleImageView>(R.id.avatar_iv)
    private val nickTv = itemView.findViewById<YYTextView>(R.id.nick_tv)
    private val sexAndAgeLayout =
        itemView.findViewById<UserProfileTagLayout>(R.id.sex_age_layout)
    private val constellationLayout =
        itemView.findViewById<UserProfileTagLayout>(R.id.constellation_layout)
    private val locationLayout =
        itemView.findViewById<UserProfileTagLayout>(R.id.location_layout)
    private val labelIv = itemView.findViewById<RecycleImageView>(R.id.label_iv)
    private val label1Tv = itemView.findViewById<YYTextView>(R.id.label1_tv)
    private val label2Tv = itemView.findViewById<YYTextView>(R.id.label2_tv)
    private val label3Tv = itemView.findViewById<YYTextView>(R.id.label3_tv)
    private val hometownIv = itemView.findViewById<RecycleImageView>(R.id.hometown_iv)
    private val hometownTv = itemView.findViewById<YYTextView>(R.id.hometown_tv)

    override fun setData(data: ChatMessageData) {
        super.setData(data)
        val message = data.message
        // reserve1 is turned into a 50x50 thumbnail URL, and the default male avatar is given as
        // the fallback image.
        ImageLoader.loadImage(
            avatarIv,
            message.reserve1.toThumb(50, 50, true),
            R.drawable.icon_avatar_default_male
        )
        nickTv.text = message.reserve2
        // A reserveInt1 of 0 selects the female icon; every other value selects the male one.
        val sexIconRes =
            if (message.reserveInt1 == 0)
                R.drawable.icon_user_profile_info_female
            else R.drawable.icon_user_profile_info_male
        // reserve3 feeds both the age here and the zodiac icon and name below, so this one value
        // drives two of the tags.
        val age = DateUtils.getAge(message.reserve3)
        sexAndAgeLayout.updateUI(
            R.drawable.shape_user_profile_info_sex_age,
            sexIconRes,
            true,
            age.toString()
        )
        val constellationIconRes =
            ZodiacUtils.getZodiacIcon(message.reserve3)
        val constellation = ZodiacUtils.getZodiac(message.reserve3)
        constellationLayout.updateUI(
            R.drawable.shape_user_profile_info_constellation, constellationIconRes,
            false, constellation
        )
        // Only a tag that parses to exactly 1 hides the location. "1" hides it, while "0", "" or
        // "abc" (toLongOrNull gives null) show it. Visibility is set both ways because holders are
        // reused.
        val hideLocation = message.tag.toLongOrNull() == 1L
        if (hideLocation) {
            locationLayout.setGone()
        } else {
            locationLayout.setVisible()
            // A blank reserve4 falls back to the no-location string instead of showing an empty
            // tag.
            val location =
                message.reserve4.takeIf { it.isNotBlank() }
                    ?: ResourceUtils.getString(R.string.profile_no_location)
            locationLayout.updateUI(
                R.drawable.shape_user_profile_info_location,
                R.drawable.profile_icon_location,
                false,
                location
            )
        }
        updateLabel()
        // The hometown views are hidden for a null, empty or whitespace-only reserve5 and shown
        // otherwise.
        val hometown =
            message.reserve5.takeIf { !it.isNullOrBlank() }
        if (hometown == null) {
            hometownIv.setGone()
            hometownTv.setGone()
        } else {
            hometownIv.setVisible()
            hometownTv.setVisible()
            hometownTv.text = message.reserve5
        }
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "im_card_show")
                .put("act_uid", message.uid.toString())
                .put("scene_source", message.source.toString())
        )
    }

    /**
     * Hides every label view first, so a reused holder never keeps labels from its previous
     * message. They stay hidden when extra is null or blank, or when parsing yields null or an
     * empty list.
     */
    private fun updateLabel() {
        labelIv.setGone()
        label1Tv.setGone()
        label2Tv.setGone()
        label3Tv.setGone()
        val labelJson = data.message.extra
        if (labelJson.isNullOrBlank()) return
        // Parsing runs off the main thread and the view updates are posted with no delay, so
        // labels appear only after setData has returned.
        YYTaskExecutor.execute {
            val labels = JsonParser.parseJsonList(labelJson, ProfileLabel::class.java)
            if (labels != null && labels.isNotEmpty()) {
                YYTaskExecutor.postToMainThread(Runnable {
                    labelIv.setVisible()
                    // Only indexes 0 to 2 map to text views, so a list of five labels shows the
                    // first three and ignores the rest. A null entry leaves its text view visible
                    // with no text.
                    labels.forEachIndexed { index, label ->
                        when (index) {
                            0 -> {
                                label1Tv.setVisible()
                                label1Tv.text = label?.name
                            }
                            1 -> {
                                label2Tv.setVisible()
                                label2Tv.text = label?.name
                            }
                            2 -> {
                                label3Tv.setVisible()
                                label3Tv.text = label?.name
                            }
                        }
                    }
                }, 0L)
            }
        }
    }

    /**
     * Reads data at click time, so the request and report always use the message from the latest
     * bind.
     */
    private fun enterProfilePage() {
        val bean = ProfileReportBean()
        val message = data.message
        bean.uid = message.uid
        bean.showSource = ProfileReportBean.ShowSource.getChat()
        // The source and showSource values travel in the bean to the profile window opened by the
        // dispatcher message.
        bean.source = 8
        MsgDispatcher.getInstance().sendMessage(
            UserMsgDef.OPEN_WINDOW_NEW_PROFILE,
            -1,
            -1, bean
        )
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "im_card_click")
                .put("act_uid", message.uid.toString())
                .put("scene_source", message.source.toString())
        )
    }

    init {
        // The listener is registered once per holder in init rather than in setData, because
        // enterProfilePage looks up the current message itself.
        itemView.clickWithDuration { enterProfilePage() }
    }

    companion object {
        fun getBinder(mvpContext: IMvpContext) =
            object : BaseItemBinder<ChatMessageData, ChatUserProfileHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ChatUserProfileHolder {
                    val view = inflater.inflate(
                        R.layout.item_im_user_profile_info_card,
                        parent, false
                    )
                    return ChatUserProfileHolder(
                        view,
                        mvpContext
                    )
                }
            }
    }
}
