/*
 * Binds a chat message whose extra text holds a game card as JSON into a two-player score card
 * that shows both portraits and scores. setData parses the JSON with Gson into mGameCardInfo,
 * wires the launch button to the event callback, and then hands each portrait URL to showPortrait.
 * The companion binder inflates the card layout and creates the holder for the list adapter.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.data.ImGameCardInfo

class GameScoreViewHolder(itemView: View?, baseRecyclerAdapter: IMvpContext) : ChatBaseHolder(itemView, baseRecyclerAdapter) {
    /**
     * Holds the last card that parsed without error; it is replaced only when a later parse
     * succeeds.
     */
    protected var mGameCardInfo: ImGameCardInfo? = null

    override fun setData(data: ChatMessageData?) {
        super.setData(data)

        data?.let { message ->
            val infoStr = message.message.extra

            // An empty extra skips all binding, so the card's views are left as they were.
            if (!infoStr.isEmpty()) {
                // A malformed JSON string or a missing view is caught here and only printed, so
                // the row still shows and nothing is rethrown.
                try {
                    mGameCardInfo = parseObject(infoStr, ImGameCardInfo::class.java)
                    itemView.findViewById<YYTextView>(R.id.mLaunchGame).setOnClickListener {
                        eventCallback?.onContentClick(itemView, data)
                    }
                    mGameCardInfo?.let { gameCardInfo ->
                        val friendPortrait = itemView.findViewById<HeadFrameImageView>(R.id.mFriendPortrait).getCircleImageView()
                        // Both portraits pass MALE, so a non-empty URL that fails to load falls
                        // back to the male default, while an empty URL shows the female default.
                        showPortrait(friendPortrait, gameCardInfo.mFriendPortraitUrl, UserInfoKS.MALE)
                        val myPortrait = itemView.findViewById<HeadFrameImageView>(R.id.mMyPortrait).getCircleImageView()
                        showPortrait(myPortrait, gameCardInfo.mPortraitUrl, UserInfoKS.MALE)
                        itemView.findViewById<YYTextView>(R.id.mFriendScore).text = gameCardInfo.mFriendScore.toString()
                        itemView.findViewById<YYTextView>(R.id.mMyScore).text = gameCardInfo.mMyScore.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A null or empty URL sets the female default directly; otherwise the image loads with a
     * default chosen by sex.
     */
    private fun showPortrait(imageView: CircleImageView?, url: String?, sex: Int) {
        if (url == null || url.isEmpty()) {
            imageView?.setImageResource(R.drawable.icon_avatar_default_female)
        } else {
            val defaultAvatar = if (sex == UserInfoKS.MALE)
                R.drawable.icon_avatar_default_male
            else
                R.drawable.icon_avatar_default_female

            // The URL gets the thumbnail postfix for size 75 appended, and the default avatar
            // serves as both the placeholder and the error image.
            ImageLoader.loadImage(imageView, url + YYImageUtils.getThumbnailPostfix(75), defaultAvatar, defaultAvatar)
        }
    }

    private fun <T> parseObject(jsonStr: String, clazz: Class<T>): T {
        return Gson().fromJson<T>(jsonStr, clazz)
    }

    companion object {

        fun getBinder(provider: IMvpContext): BaseItemBinder<ChatMessageData, GameScoreViewHolder>? {
            return object : BaseItemBinder<ChatMessageData, GameScoreViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameScoreViewHolder {
                    return GameScoreViewHolder(inflater.inflate(R.layout.im_game_re_launch_game_pk, parent, false), provider)
                }
            }
        }
    }
}
