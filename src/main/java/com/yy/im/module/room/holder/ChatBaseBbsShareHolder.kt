package com.yy.im.module.room.holder

import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.memoryrecycle.views.YYView
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Recycler view holder that binds a shared-link chat message into its card layout, handles tap and
 * long press, and reports show and click statistics. The protected members chatMessageData,
 * enteJumpUrl and reportClickEvent are open to subclasses.
 */
open class ChatBaseBbsShareHolder(
    itemView: View,
    baseRecyclerAdapter: IMvpContext
) : ChatBaseHolder(itemView, baseRecyclerAdapter), View.OnClickListener {

    /**
     * Each view is looked up lazily on first access, so findViewById runs once per holder and the
     * result is reused on every later rebind.
     */
    private val tvTitle by lazy { itemView.findViewById<YYTextView>(R.id.tv_title) }
    private val ivEnter by lazy { itemView.findViewById<YYImageView>(R.id.iv_enter) }
    private val rcivAvatar by lazy { itemView.findViewById<RoundConerImageView>(R.id.rciv_avatar) }
    private val civAvatar by lazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvTime by lazy { itemView.findViewById<YYTextView>(R.id.tv_time) }
    private val tvDescription by lazy { itemView.findViewById<YYTextView>(R.id.tv_description) }
    private val tvContent by lazy { itemView.findViewById<YYTextView>(R.id.tv_content) }
    private val contentLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.content_layout) }

    private val avatar1 by lazy { itemView.findViewById<CircleImageView>(R.id.avatar1) }
    private val avatar2 by lazy { itemView.findViewById<CircleImageView>(R.id.avatar2) }
    private val avatar3 by lazy { itemView.findViewById<CircleImageView>(R.id.avatar3) }
    private val tvCount by lazy { itemView.findViewById<YYTextView>(R.id.tv_count) }

    private val bottomView by lazy { itemView.findViewById<YYView>(R.id.bottom_view) }
    private val gradientView by lazy { itemView.findViewById<YYView>(R.id.gradient_view) }

    /**
     * Replaced on each setData call; onClick reads it, so a tap before the first bind does
     * nothing.
     */
    protected var chatMessageData: ChatMessageData? = null

    /**
     * One ConstraintSet is reused for the life of the holder; every use clones the current layout
     * first, so only the single connection changed afterwards differs from what is on screen.
     */
    private val constraintSet = ConstraintSet()

    /**
     * Opens the message's jumpUrl through the URI service, then reports the click. With no bound
     * data or message nothing happens; if the service manager or service is missing, the jump is
     * skipped but the click is still reported.
     */
    override fun onClick(v: View?) {
        chatMessageData?.let {
            it.message?.let { msg ->
                ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)?.handleUriString(msg.jumpUrl)
                reportClickEvent(msg)
            }
        }
    }

    /**
     * Opens any URL through the same URI service as onClick, but reports no event.
     */
    protected fun enteJumpUrl (url : String) {
        ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)?.handleUriString(url)
    }

    /**
     * Rebinds every view for the given message. Holders are recycled, so each branch sets the
     * visibility and content of the views it touches instead of relying on layout defaults.
     */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        chatMessageData = data

        // The data is kept as a view tag so the long-click listener reads the message bound at the
        // moment of the press, not one captured when the listener was built.
        itemView.setTag(R.id.chat_message_data , data)
        itemView.setOnClickListener(this)

        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {

                // The press is consumed only when a ChatMessageData tag is present; after a bind
                // with null data the tag is null, false is returned and the long press passes on.
                if (v.getTag(R.id.chat_message_data) is ChatMessageData) {
                    eventCallback?.onChatMessageItemLongClick(v.getTag(R.id.chat_message_data) as ChatMessageData, v)
                    return true
                }

                return false
            }
        })

        setFormatTimeInfo(tvTime, data)

        data?.message?.let { msg ->
            tvTitle.text = msg.reserve1
            // Hidden first and shown only for non-empty content, so a recycled card never keeps
            // the previous message's description.
            tvDescription.setGone()
            if (msg.content.isNotNullOrEmpty()) {
                tvDescription.setVisible()
                tvDescription.text = msg.content
            }

            //有图片，显示图片，否则显示内容。
            tvContent.visibility = View.GONE
            // With an image, civAvatar is pinned below the rounded image. Because the same-city
            // case uses INVISIBLE rather than GONE, the rounded image still takes up space and the
            // avatar lands in the same place either way.
            if (msg.imageUrl.isNotNullOrEmpty()) {
                if (msg.isSameCity) {
                    // Same-city shares hide the rounded image but keep its space (INVISIBLE), and
                    // show the picture in the circle avatar instead, which reserve5 below leaves.
                    rcivAvatar.visibility = View.INVISIBLE
                    ImageLoader.loadImage(civAvatar, msg.imageUrl, R.drawable.icon_default_photo)
                } else {
                    rcivAvatar.visibility = View.VISIBLE
                    ImageLoader.loadImage(rcivAvatar, msg.imageUrl, R.drawable.icon_default_photo)
                }
                // clone must come first: it copies the constraints currently on contentLayout,
                // connect then replaces only civAvatar's top anchor, and applyTo writes the set
                // back, leaving the other views as they were.
                constraintSet.clone(contentLayout)
                constraintSet.connect(civAvatar.id, ConstraintSet.TOP, rcivAvatar.id, ConstraintSet.BOTTOM)
                constraintSet.applyTo(contentLayout)
            } else {
                // Without an image the rounded image leaves the layout, and requestLayout asks for
                // a new pass so its space is closed.
                rcivAvatar.setGone()
                rcivAvatar.requestLayout()
                // fromType 7 shows the rounded image again and skips the reserve2 text; every
                // other type goes to the text branch.
                when (msg.fromType) {
                    7 -> {
                        rcivAvatar.visibility = View.VISIBLE
                        ImageLoader.loadImage(rcivAvatar, msg.imageUrl, R.drawable.icon_default_photo)

                    }
                    else -> {
                        //没有图片时显示 reserve2 内容，头像放到内容下方
                        if (msg.reserve2.isNotNullOrEmpty()) {
                            tvContent.visibility = View.VISIBLE
                            tvContent.text = msg.reserve2
                            constraintSet.clone(contentLayout)
                            constraintSet.connect(civAvatar.id, ConstraintSet.TOP, tvContent.id, ConstraintSet.BOTTOM)
                            constraintSet.applyTo(contentLayout)
                        } else {
                            tvContent.visibility = View.GONE
                        }
                    }
                }
            }

            // tvCount and bottomView are reset here, then civAvatar takes one of three cases: a
            // same-city image keeps the picture already loaded into it above; otherwise a
            // non-empty reserve5 is loaded with the small-thumbnail suffix from getThumbSmall and
            // the male default; otherwise the avatar is hidden and bottomView is shown instead.
            tvCount.visibility = View.GONE
            bottomView.visibility = View.GONE
            if (msg.isSameCity && msg.imageUrl.isNotNullOrEmpty()) {
                civAvatar.visibility = View.VISIBLE
            } else if (msg.reserve5.isNotNullOrEmpty()) {
                civAvatar.visibility = View.VISIBLE
                ImageLoader.loadImage(civAvatar, msg.reserve5 + YYImageUtils.getThumbSmall(), R.drawable.icon_avatar_default_male)
            } else {
                civAvatar.visibility = View.GONE
                bottomView.visibility = View.VISIBLE
            }

            // Only fromType 7 shows the gradient bar, the serial text as a count and the avatar
            // group; other types hide the bar, and tvCount stays GONE from the reset above.
            if (msg.fromType == 7) {
                //多一个渐变条和头像组，extra 中的头像以 ",," 分隔
                gradientView.visibility = View.VISIBLE
                if (msg.serial.isNotNullOrEmpty()) {
                    tvCount.visibility = View.VISIBLE
                    tvCount.text = msg.serial
                } else {
                    tvCount.visibility = View.GONE
                }
                ImageLoader.loadImage(avatar1, "")
                ImageLoader.loadImage(avatar2, "")
                ImageLoader.loadImage(avatar3, "")
                if (msg.extra.isNotNullOrEmpty()) {
                    val extra = msg.extra
                    // Example: extra "a,,b,,c,,d" splits into four parts and only the first three
                    // fill avatar1 to avatar3; extra "a" gives one part and fills only avatar1. A
                    // non-empty string always splits into at least one part.
                    val avatarList = extra.split(",,")
                    // Slots beyond the list size are cleared above, so a recycled view does not
                    // keep avatars from a previous message.
                    if (avatarList.size == 1) {
                        ImageLoader.loadImage(avatar1, avatarList[0] + YYImageUtils.getThumbSmall())
                    } else if (avatarList.size == 2) {
                        ImageLoader.loadImage(avatar1, avatarList[0] + YYImageUtils.getThumbSmall())
                        ImageLoader.loadImage(avatar2, avatarList[1] + YYImageUtils.getThumbSmall())
                    } else if (avatarList.size > 2) {
                        ImageLoader.loadImage(avatar1, avatarList[0] + YYImageUtils.getThumbSmall())
                        ImageLoader.loadImage(avatar2, avatarList[1] + YYImageUtils.getThumbSmall())
                        ImageLoader.loadImage(avatar3, avatarList[2] + YYImageUtils.getThumbSmall())
                    }
                }
            } else {
                gradientView.visibility = View.GONE
            }

            // Runs on every bind with a non-null message, so a card scrolled back into view is
            // reported again.
            reportShowEvent(msg)

        }
    }

    /**
     * Reports the show statistics: a share-link show event for text and voice channel shares, a
     * video-aggregation show event for the two video_list kinds, and for fromType 6 or 7 one more
     * event built from the jumpUrl query. Any other reserve3 value sends no first event.
     */
    private fun reportShowEvent(msg: ImMessageDBBean) {
        // Declared var because the video_list branches replace this builder with one under another
        // event id, dropping the share-link fields set here.
        var hiidoEvent = HiidoEvent.obtain().eventId("20028823")
            .put("function_id", "hago_share_link_show")
            .put("share_content_type", "2")
        when (msg.reserve3) {
            "text_channel" -> {
                hiidoEvent.put(
                    "room_id",
                    msg.gameId
                ).put(
                    "share_content_id",
                    msg.reserve4
                )
                HiidoStatis.reportEvent(hiidoEvent)
            }
            "video_list_guest" -> {
                hiidoEvent = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_land_show")
                    .put("originators_uid", msg.gameId).put("share_source", getShareSource())
                HiidoStatis.reportEvent(hiidoEvent)
            }
            "voice_channel" -> {
                hiidoEvent.put(
                    "room_id",
                    msg.gameId
                ).put(
                    "share_content_id",
                    msg.reserve4
                )
                HiidoStatis.reportEvent(hiidoEvent)
            }
            "video_list_host" -> {
                hiidoEvent = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_land_show")
                    .put("originators_uid", msg.gameId).put("share_source", getShareSource())
                HiidoStatis.reportEvent(hiidoEvent)
            }
        }
        // Example: a jumpUrl with "?postId=p1&source=3" and no tagId gives post_land_card_show
        // with empty tagId and page sources; any tagId switches it to tag_land_card_show.
        // getQueryParameter throws for a non-hierarchical URI, and the catch then drops only this
        // event.
        if (msg.fromType == 6 || msg.fromType == 7) {
            try {
                val uri = Uri.parse(msg.jumpUrl)
                val tagId = uri.getQueryParameter("tagId")?:""
                val postId = uri.getQueryParameter("postId")?:""
                val source = uri.getQueryParameter("source")?:""
                val postSource = uri.getQueryParameter("postPageSource")?:""
                val tagSource = uri.getQueryParameter("tagDetailPageSource")?:""
                val eventId = if (tagId.isEmpty()) "post_land_card_show" else "tag_land_card_show"
                reportBbsShare(eventId, tagId, postId, source,postSource,tagSource)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Picks share_source from the bound message rather than an argument: gameId parsed as a long
     * is compared with the message uid. Example: gameId "42" gives "5" because it is below 10000;
     * gameId "123456" with uid 123456 gives "7"; the same gameId with any other uid gives "6".
     */
    private fun getShareSource(): String {
        val gameId = chatMessageData?.message?.gameId
        val shareUid = StringUtils.parseLong(gameId)
        val targetUid = chatMessageData?.message?.uid
        return when {
            shareUid < 10000 -> "5"
            shareUid == targetUid -> "7"
            else -> "6"
        }
    }

    /**
     * Same mapping as reportShowEvent with click function ids, plus an else branch: any other
     * reserve3 value still reports the share-link click, with gameId as share_content_id. onClick
     * calls it after the jump starts.
     */
    protected  fun reportClickEvent(msg:ImMessageDBBean){
        var hiidoEvent = HiidoEvent.obtain().eventId("20028823")
            .put("function_id", "hago_share_link_click")
            .put("share_content_type", "2")
        when (msg.reserve3) {
            "text_channel" -> {
                hiidoEvent.put(
                    "room_id",
                    msg.gameId
                ).put(
                    "share_content_id",
                    msg.reserve4
                )
                HiidoStatis.reportEvent(hiidoEvent)
            }
            "video_list_guest" -> {
                hiidoEvent = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_land_click")
                    .put("originators_uid", msg.gameId).put("share_source", getShareSource())
                HiidoStatis.reportEvent(hiidoEvent)
            }
            "voice_channel" -> {
                hiidoEvent.put(
                    "room_id",
                    msg.gameId
                ).put(
                    "share_content_id",
                    msg.reserve4
                )
                HiidoStatis.reportEvent(hiidoEvent)
            }
            "video_list_host" -> {
                hiidoEvent = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_land_click")
                    .put("originators_uid", msg.gameId).put("share_source", getShareSource())
                HiidoStatis.reportEvent(hiidoEvent)
            }
            else -> {
                HiidoStatis.reportEvent(
                    hiidoEvent.put(
                        "share_content_id",
                        msg.gameId
                    )
                )
            }
        }
        // Click counterpart of the show logic: a present tagId picks tag_land_card_click,
        // otherwise post_land_card_click, and a parse failure drops only this event.
        if (msg.fromType == 6 || msg.fromType == 7) {
            try {
                val uri = Uri.parse(msg.jumpUrl)
                val tagId = uri.getQueryParameter("tagId") ?: ""
                val postId = uri.getQueryParameter("postId") ?: ""
                val source = uri.getQueryParameter("source") ?: ""
                val postSource = uri.getQueryParameter("postPageSource") ?: ""
                val tagSource = uri.getQueryParameter("tagDetailPageSource") ?: ""
                val eventId = if (tagId.isEmpty()) "post_land_card_click" else "tag_land_card_click"
                reportBbsShare(eventId, tagId, postId, source,postSource,tagSource)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends one event under the same id as the video events, carrying the function id and all five
     * query values as fields. Both callers pass all six arguments, so the defaults are not used
     * here.
     */
    private fun reportBbsShare(functionId:String,tagId:String="",postId:String="",source:String="",postSource:String , tagSource:String){
        val hiidoEvent = HiidoEvent.obtain().eventId("20036879")
            .put("function_id", functionId)
            .put("tagid", tagId).put("post_id", postId).put("share_source", source)
            .put("post_pg_source",postSource)
            .put("tag_detail_pg_source",tagSource)
        HiidoStatis.reportEvent(hiidoEvent)
    }

}
