/*
 * Renders one crawler-group session row, with name, member count and cover, from a
 * CrawlerGroupBean. A tap dispatches an ENTRY_CHANNEL message through MsgDispatcher for that
 * group's cid. setData may be called repeatedly, and the click handler uses whichever bean was set
 * last.
 */
package com.yy.im.ui.component

import android.content.Context
import android.os.Message
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yy.appbase.AppbaseMsgDef
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYConstraintLayout
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYImageUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.bean.CrawlerGroupBean
import com.yy.im.R
import com.yy.im.interfaces.IComponent
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import kotlinx.android.synthetic.main.im_crawler_group_session.view.*

class CrawlerGroupComponent(context: Context) : YYConstraintLayout(context), IComponent {

    init {
        inflate(context, R.layout.im_crawler_group_session, this)
        setBackgroundColor(ColorUtils.parseColor("#FFF9E8"))
        // Fixed 78dp height; the params type is LinearLayout.LayoutParams, matching a LinearLayout
        // parent.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(78f))

        setOnClickListener {
            // With no bean set, a tap does nothing.
            if (mData != null) {
                val enterChannelParams =
                    EnterParam.of(mData!!.cid).entry(27).build()
                val message = Message.obtain()
                message.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL
                message.obj = enterChannelParams
                MsgDispatcher.getInstance().sendMessage(message)

                HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20028823")
                        .put("function_id", "official_group_click")
                        .put("official_group_type", mData?.themeId)

                )
            }
        }

    }

    // This is declared after init but is read only inside the click lambda, which runs after
    // construction.
    private var mData: CrawlerGroupBean? = null

    // Null clears mData so clicks stop, but the previously bound texts and cover stay on screen.
    fun setData(data: CrawlerGroupBean?) {
        mData = data

        data?.let {
            titleTv.text = it.groupName
            memberTv.text = ResourceUtils.getString(R.string.tips_im_session_crawler_member, it.memberNum)
            // The cover URL gets the thumbnail postfix for 75, with ico_default_channel_cover
            // passed as the fallback drawable.
            ImageLoader.loadImage(coverIv, it.groupCover + YYImageUtils.getThumbnailPostfix(75), R.drawable.ico_default_channel_cover)
        }
    }


    override fun getRoot(): CrawlerGroupComponent = this

    override fun onWindowAttach() {
    }

    override fun onWindowDetach() {
    }
}
