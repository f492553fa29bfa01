/*
 * Binds one start-show notice row in a list. setData fills nickname, avatar, gender icon, zodiac
 * and age from the birthday, and a relative time from ts. It then reads the locally stored
 * relation to that user to show a friend or fan label. The click listener set in init reads the
 * bound data when tapped, so a row must be bound before a click. The click opens that user's
 * profile window by dispatching a message.
 */
package com.yy.im.module.noticestart

import android.view.View

import com.yy.appbase.data.NoticeStartShowDBBean
import com.yy.appbase.extensions.formatTimeAgo
import com.yy.appbase.extensions.setRobotoRegular
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.util.ZodiacUtils
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.DateUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R

class NoticeStartShowHolder(itemView: View) : BaseItemBinder.ViewHolder<NoticeStartShowDBBean>(itemView) {

    init {
        itemView.setOnClickListener {
            // data is read at click time rather than captured here, so a recycled row opens the
            // profile of whatever bean it shows now.
            goProfilePage(data!!.uid)
        }
    }

    private val avatarView: CircleImageView = itemView.findViewById(R.id.avatar)
    private val nickView: YYTextView = itemView.findViewById(com.yy.im.R.id.tv_name)
    private val relationTv: YYTextView = itemView.findViewById(R.id.relationTv)
    private val sexView: RecycleImageView = itemView.findViewById(R.id.iv_sex)
    private val ageTv: YYTextView = itemView.findViewById(R.id.ageTv)
    private val zodiacTv: YYTextView = itemView.findViewById(R.id.zodiacTv)
    private val time: YYTextView = itemView.findViewById(R.id.tv_time)

    override fun setData(data: NoticeStartShowDBBean?) {
        super.setData(data)
        // A null bean returns before any view is touched, so the row keeps the texts and images
        // from its previous binding.
        if (data == null) return
        val bean = data
        nickView.text = bean.nick
        ImageLoader.loadImage(avatarView, bean.avatar)
        // Any sex value other than UserInfoKS.MALE shows the female icon.
        ImageLoader.loadImage(sexView, if (bean.sex == UserInfoKS.MALE) R.drawable.icon_male_full else R.drawable.icon_female_full)
        zodiacTv.text = ZodiacUtils.getZodiac(bean.birthday)
        ageTv.text = DateUtils.getAge(bean.birthday).toString()
        time.setRobotoRegular()
        time.text = data.ts.formatTimeAgo()
        setRelationShip()
    }

    private fun setRelationShip() {
        val service: IRelationService = ServiceManagerProxy.getService(IRelationService::class.java)
        val info: RelationInfo = service.getRelationLocal(data!!.uid)
        // Friend is checked before fan, so a user who is both gets only the friend label, and the
        // else branch hides the label so a recycled row drops a stale one.
        when {
            info.isFriend -> {
                relationTv.text = ResourceUtils.getString(R.string.friend)
                relationTv.visibility = View.VISIBLE
            }
            info.isFan -> {
                relationTv.text = ResourceUtils.getString(R.string.short_title_fans_list_title)
                relationTv.visibility = View.VISIBLE
            }
            else -> {
                relationTv.visibility = View.GONE
            }
        }
    }

    private fun goProfilePage(uid: Long) {
        val bean = ProfileReportBean()
        bean.uid = uid
        bean.showSource = ProfileReportBean.ShowSource.getWhoHasSeenMe()
        bean.source = 0
        // The window is opened indirectly through the dispatcher, with the report bean carried as
        // the message payload.
        MsgDispatcher.getInstance().sendMessage(
            UserMsgDef.OPEN_WINDOW_NEW_PROFILE, -1, -1, bean
        )
    }

}
