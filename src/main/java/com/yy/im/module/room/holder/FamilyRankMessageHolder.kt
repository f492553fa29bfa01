/*
 * Renders a family ranking chat message, filling a card's header image, level badge, period title,
 * name, member count and two ranking lines from fields of the bound message. The companion's
 * binder inflates the card layout and makes a holder, and the list then calls setData for each
 * message bound to it. setData reads only data.message, reports a show event for a weekly or
 * monthly message, and installs a click listener. The click listener shares the local messageType
 * with the period step, so the click report carries the period that was last bound.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Chat holder for the family ranking card; it keeps no fields of its own, so all state lives in
 * the views and the click closure.
 */
class FamilyRankMessageHolder(itemView: View?, iMvpContext: IMvpContext?) :
    ChatBaseHolder(itemView, iMvpContext) {
    companion object {
        /**
         * Each holder the binder makes inflates im_family_result_receive without attaching it to
         * the parent and shares the given context.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, FamilyRankMessageHolder> {
            return object : BaseItemBinder<ChatMessageData, FamilyRankMessageHolder>() {

                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FamilyRankMessageHolder {
                    var itemView: View = inflater.inflate(R.layout.im_family_result_receive, parent, false)
                    return FamilyRankMessageHolder(itemView, context)
                }
            }
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // Captured by the click listener below; it stays "1" unless reserve1 is "month", so any
        // other period also clicks as type "1".
        var messageType = "1"
        itemView.findViewById<RoundImageView>(R.id.im_family_header).let {
            ImageLoader.loadImage(it,  data?.message?.toUserHeader, R.drawable.ico_default_channel_cover)
        }

        // Only levels 1, 2 and 3 pick a badge drawable (im_family_qingtong, im_family_baiyin,
        // im_family_huangjin); a null or other level loads nothing into im_family_rank.
        data?.message?.familyLevel?.run {
            when(this) {
                1 -> {
                    ImageLoader.loadImage(itemView.findViewById<RecycleImageView>(R.id.im_family_rank),R.drawable.im_family_qingtong)

                }
                2 -> {
                    ImageLoader.loadImage(itemView.findViewById<RecycleImageView>(R.id.im_family_rank),R.drawable.im_family_baiyin)
                }
                3 -> {
                    ImageLoader.loadImage(itemView.findViewById<RecycleImageView>(R.id.im_family_rank),R.drawable.im_family_huangjin)
                }
            }
        }

        // reserve1 holds the ranking period
        data?.message?.reserve1?.run {
            // "week" and "month" each report a show event with their own type and set the matching
            // title; any other value, or null, reports nothing and leaves the title as it was.
            when(this) {
                "week" -> {
                    messageType = "1"
                    HiidoStatis.reportEvent(
                        HiidoEvent.obtain().eventId("60080002").put("function_id","IM_message_show").put("IM_message_type","1")
                    )
                    itemView.findViewById<YYTextView>(R.id.im_family_title).setText(ResourceUtils.getString(R.string.title_family_week))
                }
                "month" -> {
                    messageType = "2"
                    HiidoStatis.reportEvent(
                        HiidoEvent.obtain().eventId("60080002").put("function_id","IM_message_show").put("IM_message_type","2")
                    )
                    itemView.findViewById<YYTextView>(R.id.im_family_title).setText(ResourceUtils.getString(R.string.title_family_month))
                }
            }
        }

        itemView.findViewById<YYTextView>(R.id.im_family_name).setText(data?.message?.familyName)
        // Joins two numbers with a slash, so memberCount 12 and memberLimit 50 show as "12/50".
        itemView.findViewById<YYTextView>(R.id.im_family_member).setText(data?.message?.memberCount.toString() + "/" + data?.message?.memberLimit.toString())
        // reserve4 and reserve5 fill the first and second ranking lines as plain text.
        itemView.findViewById<YYTextView>(R.id.im_family_rank_first).setText(data?.message?.reserve4)
        itemView.findViewById<YYTextView>(R.id.im_family_rank_second).setText(data?.message?.reserve5)

        // A new listener replaces the old one on each bind. A click reports with the bound
        // messageType, then passes jumpUrl to the URI service, or does nothing more if the service
        // manager or service is null.
        itemView.setOnClickListener {
            HiidoStatis.reportEvent(
                HiidoEvent.obtain().eventId("60080002").put("function_id","IM_message_click")
                    .put("IM_message_type",messageType)
            )
            ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)?.run {
                handleUriString(data?.message?.jumpUrl)
            }
        }
    }
}
