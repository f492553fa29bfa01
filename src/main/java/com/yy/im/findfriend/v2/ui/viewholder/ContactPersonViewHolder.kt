/*
 * Shows one phone contact as a list row with a placeholder avatar, the first character of the
 * nickname and the full nickname, and turns a tap into an SMS invite. A tap first checks for a
 * phone number, then asks the message dispatcher for a share link through a callback. The callback
 * opens the SMS composer only while the row is still attached, which the attach and detach hooks
 * track in a shared flag.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.common.DataCallback
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.data.ContactPersonItemData

class ContactPersonViewHolder(itemView: View) : BaseFindFriendViewHolder<ContactPersonItemData>(itemView) {
    private val avatarIv: RecycleImageView = itemView.findViewById(R.id.iv_avatar)
    private val letterTv: YYTextView = itemView.findViewById(R.id.tv_letter)
    private val nickTv: YYTextView = itemView.findViewById(R.id.tv_nick)
    /**
     * Set by the attach and detach hooks and read by the link callback, which may return after the
     * row has scrolled off screen.
     */
    private var isAttached = false

    override fun setData(data: ContactPersonItemData) {
        super.setData(data)

        avatarIv.setImageResource(data.avatarBackground)
        // A null nickname fails the !! check and an empty one fails substring; both are caught and
        // show "?", while "Alice" shows "A".
        letterTv.text = try {
            data.nickName!!.substring(0, 1)
        } catch (e: Exception) {
            "?"
        }
        nickTv.text = data.nickName
    }

    override fun onViewAttach() {
        super.onViewAttach()
        isAttached = true
    }

    override fun onViewDetach() {
        super.onViewDetach()
        isAttached = false
    }

    private fun handleClickEvent() {
        // A blank number ends the tap with a toast, so no link is requested and no invite click is
        // reported.
        if (data.phoneNumber.isBlank()) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.tips_not_get_phone_number), 0)
            return
        }
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, -1, 7, getShortUrlCallback)
        FindFriendReporter.reportInviteBtnClick()
    }

    /**
     * One callback object per holder, reused by every tap; it reads data when the link arrives,
     * not when the tap happened.
     */
    private val getShortUrlCallback = object : DataCallback<String> {
        override fun onResult(url: String?) {
            if (!isAttached) {
                return
            }
            val uri = Uri.parse("smsto:" + data.phoneNumber)
            // A null link is put into the invite text as an empty string.
            val digest = ResourceUtils.getString(R.string.tips_invite_contact_person, if (null == url) "" else url)
            val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
                putExtra("sms_body", digest)
            }
            itemView.context.startActivity(intent)
        }
    }

    init {
        itemView.clickWithDuration { handleClickEvent() }
    }

    companion object {
        fun getBinder(): BaseItemBinder<ContactPersonItemData, ContactPersonViewHolder> {
            return object : BaseItemBinder<ContactPersonItemData, ContactPersonViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContactPersonViewHolder {
                    // With attachToRoot false the parent only supplies layout params, and the list
                    // attaches the view itself.
                    val itemView = inflater.inflate(R.layout.item_contact_person, parent, false)
                    return ContactPersonViewHolder(itemView)
                }
            }
        }
    }
}
