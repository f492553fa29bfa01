/*
 * Binds a chat message that carries a shared link into a small card row with a title, subtitle,
 * description, time, one of two picture views and an optional small avatar. setData stores the
 * message, tags the row view with it for long-click handling, fills the views and reports a show
 * statistic. A tap on the row opens the message's jumpUrl through IYYUriService and reports a
 * click statistic. Both statistics branch on reserve3, and messages with fromType 6 or 7 also
 * report a card event built from query parameters of jumpUrl.
 */
package com.yy.im.module.room.holder

import android.net.Uri
import android.view.View
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.extensions.setGone
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.StringUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

open class ChatBaseShareSmallHolder(
    itemView: View,
    baseRecyclerAdapter: IMvpContext?
) : ChatBaseHolder(itemView, baseRecyclerAdapter), View.OnClickListener {
    /**
     * Set by setData and read by onClick and getShareSource; it stays null until the first
     * setData, so a tap before binding does nothing.
     */
    protected var chatMessageData: ChatMessageData? = null

    /**
     * Each view is looked up on first access, once per holder, and reused on every later rebind.
     */
    private val tvTitle: YYTextView by lazy { itemView.findViewById(R.id.tvTitle) }
    private val ivEnter: YYImageView by lazy { itemView.findViewById(R.id.ivEnter) }
    private val rcivAvatar: RoundConerImageView by lazy { itemView.findViewById(R.id.rcivAvatar) }
    private val civAvatar: CircleImageView by lazy { itemView.findViewById(R.id.civAvatar) }
    private val tvTime: YYTextView by lazy { itemView.findViewById(R.id.tvTime) }
    private val tvSubtitle: YYTextView by lazy { itemView.findViewById(R.id.tvSubtitle) }
    private val tvDescription: YYTextView by lazy { itemView.findViewById(R.id.tvDescription) }
    private val civSmallAvatar: CircleImageView by lazy { itemView.findViewById(R.id.civSmallAvatar) }

    /**
     * Does nothing when no data or no message is bound; if the service manager or the URI service
     * is missing, the jump is skipped but the click is still reported.
     */
    override fun onClick(v: View?) {
        chatMessageData?.let {
            it.message?.let { msg->
                ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)?.let { uriService ->
                    uriService.handleUriString(msg.jumpUrl)
                }
                reportClickEvent(msg)
            }
        }
    }

    /**
     * Opens an arbitrary URL through the same URI service as onClick, but reports nothing; it is a
     * no-op when the service is unavailable.
     */
    protected fun enteJumpUrl(url : String){
        ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)?.let { uriService ->
            uriService.handleUriString(url)
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        chatMessageData = data
        // The long-click listener reads the message back from this tag instead of capturing it.
        // With null data the tag is null, the type check fails and the long click returns false,
        // leaving it unconsumed.
        itemView.setTag(R.id.chat_message_data, data)
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                return if (v.getTag(R.id.chat_message_data) is ChatMessageData) {
                    getEventCallback()?.onChatMessageItemLongClick (v.getTag(R.id.chat_message_data) as ChatMessageData, v)
                    true
                } else false
            }
        })
        // The time is formatted even for null data, while the text and picture views keep whatever
        // the previous binding put in them when data or its message is null.
        setFormatTimeInfo(tvTime, data)
        data?.let {it.message?.let {msg->
            tvSubtitle.text = msg.reserve2
            tvTitle.text = msg.reserve1
            tvDescription.text = msg.content

            // Same-city messages use the circle view and others the round-corner view. The unused
            // one is INVISIBLE rather than GONE, so it still keeps its space in the layout.
            if (msg.imageUrl.isNotNullOrEmpty()) {
                if (msg.isSameCity()) {
                    civAvatar.visibility = View.VISIBLE
                    rcivAvatar.visibility = View.INVISIBLE
                    ImageLoader.loadImage(civAvatar, msg.imageUrl, R.drawable.icon_default_photo)
                } else {
                    civAvatar.visibility = View.INVISIBLE
                    rcivAvatar.visibility = View.VISIBLE
                    ImageLoader.loadImage(
                        rcivAvatar,
                        msg.imageUrl,
                        R.drawable.icon_default_photo
                    )
                }
            } else {
                civAvatar.setGone()
                rcivAvatar.setGone()
                civAvatar.requestLayout()
                rcivAvatar.requestLayout()
            }
            // When the small avatar is shown, the subtitle is cut to one line; otherwise it may
            // take two.
            if (msg.reserve5.isNotNullOrEmpty()) {
                civSmallAvatar.visibility = View.VISIBLE
                ImageLoader.loadImage(civSmallAvatar, msg.reserve5, R.drawable.icon_avatar_default_male)
                tvSubtitle.maxLines = 1
            } else {
                tvSubtitle.maxLines = 2
                civSmallAvatar.visibility = View.GONE
            }
            // Runs on every setData, so binding the same message again, for example after
            // scrolling back, reports it again.
            reportShowEvent(msg)
        } }

    }

    /**
     * Channel shares send event 20028823 with the room and content ids, and video-list shares send
     * 20036879 instead. A null or unmatched reserve3 sends nothing from this part, unlike
     * reportClickEvent.
     */
    private fun reportShowEvent(msg: ImMessageDBBean) {
        // 分享事件统计
        var event = HiidoEvent.obtain().eventId("20028823")
            .put("function_id", "hago_share_link_show")
            .put("share_content_type", "2")
        if (msg.reserve3 != null) {
            when (msg.reserve3) {
                "voice_channel", "text_channel" -> {
                    event = event
                        .put("room_id", msg.gameId)
                        .put("share_content_id", msg.reserve4)
                    HiidoStatis.reportEvent(event)
                }
                "video_list_host", "video_list_guest" -> {
                    // Starts a fresh event, so the 20028823 fields prepared above are dropped for
                    // this case.
                    event = HiidoEvent.obtain().eventId("20036879").put("function_id", "video_aggregation_land_show")
                    event.put("originators_uid", msg.gameId)
                        .put("share_source", getShareSource())
                    HiidoStatis.reportEvent(event)
                }
            }
        }
        //bbs
        if (msg.fromType == 6 || msg.fromType == 7) {
            // Any exception from parsing or reporting is swallowed so binding continues. Missing
            // query parameters become empty strings, and a non-empty tagId picks the tag event
            // over the post event.
            try {
                val uri = Uri.parse(msg.jumpUrl)
                 val tagId = uri.getQueryParameter("tagId")?:""
                 val postId = uri.getQueryParameter("postId")?:""
                 val source = uri.getQueryParameter("source")?:""
                 val postSource = uri.getQueryParameter("postPageSource")?:""
                 val tagSource = uri.getQueryParameter("tagDetailPageSource")?:""

                reportBbsShare(
                    if (tagId.isNotEmpty())"tag_land_card_show" else "post_land_card_show",
                    tagId,postId,source,postSource,tagSource)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Parses gameId as a number. Below 10000 the result is "5", equal to the message uid it is
     * "7", and otherwise "6". For example, gameId "123" gives "5", while gameId "20001" gives "7"
     * when uid is 20001 and "6" when uid is 30000.
     */
    private fun getShareSource(): String {
        var shareSource = "6"
        // Reads the currently bound message, not the msg passed to the caller.
        val gameId = chatMessageData?.message?.gameId
        val uid = StringUtils.parseLong(gameId)
        if (uid < 10000) {
            shareSource = "5"
        } else {
            if (chatMessageData != null && chatMessageData!!.message != null && chatMessageData!!.message!!.uid == uid) {
                shareSource = "7"
            }
        }
        return shareSource
    }

    /**
     * Unlike reportShowEvent, a null or unmatched reserve3 still sends event 20028823, using
     * gameId as the share content id; subclasses may call this directly.
     */
    protected fun reportClickEvent(msg : ImMessageDBBean){
        // 分享事件统计
        var event = HiidoEvent.obtain().eventId("20028823")
            .put("function_id", "hago_share_link_click")
            .put("share_content_type", "2")
        if (msg.reserve3 != null) {
            when (msg.reserve3) {
                "voice_channel", "text_channel" -> {
                    event = event
                        .put("room_id", msg.gameId)
                        .put("share_content_id", msg.reserve4)
                    HiidoStatis.reportEvent(event)
                }
                "video_list_host", "video_list_guest" -> {
                    event = HiidoEvent.obtain().eventId("20036879").put("function_id", "video_aggregation_land_click")
                    event.put("originators_uid", msg.gameId)
                        .put("share_source", getShareSource())
                    HiidoStatis.reportEvent(event)
                }
                else ->{
                    event = event.put("share_content_id", msg.gameId)
                    HiidoStatis.reportEvent(event)
                }
            }
        }else{
            event = event.put("share_content_id", msg.gameId)
            HiidoStatis.reportEvent(event)
        }

        //bbs
        if (msg.fromType == 6 || msg.fromType == 7) {
            // Same parsing as in reportShowEvent, but it picks the click function ids, and
            // failures are likewise swallowed.
            try {
                val uri = Uri.parse(msg.jumpUrl)
                val tagId = uri.getQueryParameter("tagId")?:""
                val postId = uri.getQueryParameter("postId")?:""
                val source = uri.getQueryParameter("source")?:""
                val postSource = uri.getQueryParameter("postPageSource")?:""
                val tagSource = uri.getQueryParameter("tagDetailPageSource")?:""

                reportBbsShare(if (tagId.isNotEmpty())"tag_land_card_click"
                else "post_land_card_click",
                    tagId,postId,source,postSource,tagSource)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends one event, 20036879, carrying every field. postSource and tagSource have no default,
     * so a caller must always pass them.
     */
    private fun reportBbsShare(functionId :String?,
                               tagId : String = "",
                               postId : String ="",
                               source : String="",
                               postSource : String,
                               tagSource : String){
        var event = HiidoEvent.obtain()
            .eventId("20036879")
            .put("function_id", functionId)
            .put("tagid", tagId)
            .put("post_id",postId)
            .put("share_source",source)
            .put("post_pg_source",postSource)
            .put("tag_detail_pg_source",tagSource)
        HiidoStatis.reportEvent(event)
    }
}
