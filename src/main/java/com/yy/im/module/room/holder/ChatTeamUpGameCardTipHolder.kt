/*
 * Shows a team-up tip row in a chat list, whose wording and click action depend on a Boolean
 * carried in the message's extObj. setData stores that flag in mSend and picks the tip and button
 * strings from it. The click listener set in init reads mSend at click time to choose between two
 * event callbacks. getBinder inflates the layout and builds a holder for the list adapter.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.FontUtils
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatTeamUpGameCardTipHolder(itemView: View, mvpContext: IMvpContext) :
    ChatBaseHolder(itemView, mvpContext) {

    private val sendBtn = itemView.findViewById<YYTextView>(R.id.btn_send)
    private val contentTv = itemView.findViewById<YYTextView>(R.id.tv_content)

    /**
     * Holds the last flag applied by setData. It starts false, so a click before any Boolean bind
     * takes the fill-in path.
     */
    var mSend = false

    override fun setData(data: ChatMessageData) {
        super.setData(data)

        val send = data.message.extObj
        // Any other extObj type, including null, skips the whole block. In that case mSend and
        // both texts keep whatever an earlier bind left in this reused holder.
        if (send is Boolean) {

            mSend = send

            val content = if (send) {

                ResourceUtils.getString(R.string.im_team_up_send_tips)

            } else {
                ResourceUtils.getString(R.string.im_team_up_fill_in_tips)
            }

            contentTv.text = content

            val btnText = if (send) {

                ResourceUtils.getString(R.string.im_team_up_send_btn)

            } else {
                ResourceUtils.getString(R.string.im_team_up_fill_in_btn)
            }

            sendBtn.text = btnText

            FontUtils.setFontType(
                sendBtn,
                FontUtils.getTypeFace(FontUtils.FontType.ROBOTO_MEDIUM)
            )
        }
    }

    init {
        itemView.setOnClickListener {

            // The listener covers the whole row, not only sendBtn. True opens the game card list
            // and false opens the fill-in flow. If eventCallback is null, the click does nothing.
            if (mSend) {

                eventCallback?.onTeamUpShowGameCardListClick()

            } else {

                eventCallback?.onTeamUpOpenFillInClick()

            }
        }
    }

    companion object {
        fun getBinder(mvpContext: IMvpContext) =
            object :
                BaseItemBinder<ChatMessageData, ChatTeamUpGameCardTipHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ChatTeamUpGameCardTipHolder {

                    // attachToRoot is false because the adapter adds the view itself; parent is
                    // passed only so the layout params resolve.
                    val view = inflater.inflate(
                        R.layout.item_im_team_up_game_card_tip,
                        parent,
                        false
                    )

                    return ChatTeamUpGameCardTipHolder(
                        view,
                        mvpContext
                    )
                }
            }
    }

}
