/*
 * Sets up the official chat list so that each ChatMessageData item is drawn by one of sixteen item
 * binders, chosen by message type. registerHolder registers all the binders for the one data class
 * on the given MultiTypeAdapter. It then installs a class linker that maps each item's msgType,
 * and for a few types the sender, to a binder class. The linker returns a class rather than an
 * instance, so each class it can return must match a binder registered in the same call. Any type
 * not matched falls back to the local system message binder.
 */
package com.yy.im.module.room.utils

import com.yy.im.chatim.OfficialContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.holder.ChatBindPermissionHolder
import com.yy.im.module.room.holder.ChatHelpCenterHolder
import com.yy.im.module.room.holder.ChatLocalSystemMessageHolder
import com.yy.im.module.room.holder.ChatOfficialGamePushHolder
import com.yy.im.module.room.holder.ChatProfileHolder
import com.yy.im.module.room.holder.ChatReceivedMessageHolder
import com.yy.im.module.room.holder.ChatRechargeResultHolder
import com.yy.im.module.room.holder.ChatRecommendFriendHolder
import com.yy.im.module.room.holder.ChatReportMessageHolder
import com.yy.im.module.room.holder.ChatSentMessageHolder
import com.yy.im.module.room.holder.ChatSysNoticeHolder
import com.yy.im.module.room.holder.FamilyRankMessageHolder
import com.yy.im.module.room.holder.OfficialGameChannelGuideHolder
import com.yy.im.module.room.holder.OfficialSocialHolder
import com.yy.im.module.room.holder.WinnerMessageHolder
import com.yy.im.module.room.holder.WinningStreakNoticeHolder

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class OfficialAdapterHelper {
    /**
     * Must run on the adapter before it binds messages; the same context is handed to every
     * binder, both when registering and when the linker looks up a class.
     */
    fun registerHolder(
        chatMessageAdapter: MultiTypeAdapter,
        context: OfficialContext
    ) {
        // One data class is mapped to many binders; the adapter picks among them only through the
        // class linker below, so the order here does not decide which binder an item gets.
        chatMessageAdapter.register(ChatMessageData::class.java)
            .to(
                ChatProfileHolder.getBinder(context),// 用户介绍  MsgType - 3
                ChatSentMessageHolder.getBinder(context),//    登陆后自己发送消息
                ChatReceivedMessageHolder.getBinder(context),//   接收官方/小秘书消息
                ChatSysNoticeHolder.getBinder(context),//    系统消息
                ChatReportMessageHolder.getBinder(context),//   举报管理
                WinningStreakNoticeHolder.getBinder(context),// 连胜信息
                ChatRechargeResultHolder.getBinder(context),//   购买结果
                ChatOfficialGamePushHolder.getBinder(context),//    游戏推荐
                WinnerMessageHolder.getBinder(context), //   获胜消息
                OfficialSocialHolder.getBinder(context),
                ChatBindPermissionHolder.getBinder(context),// 权限设置
                ChatRecommendFriendHolder.getBinder(context),// 推荐朋友
                ChatLocalSystemMessageHolder.getBinder(context),    // 文字系统消息
                ChatHelpCenterHolder.getBinder(context),
                OfficialGameChannelGuideHolder.getBinder(context),
                FamilyRankMessageHolder.getBinder(context)
            )
            .withClassLinker(object : ClassLinker<ChatMessageData> {
                // Ignores position; the choice depends only on the message's type and, for four
                // types, on who sent it.
                override fun index(
                    position: Int,
                    chatMessageData: ChatMessageData
                ): Class<out ItemViewBinder<ChatMessageData, *>> {
                    return when (chatMessageData.message.msgType) {
                        3 -> {
                            // getBinder is called again only to read the runtime class; the object
                            // it returns here is not kept, so this relies on getBinder yielding
                            // the same class each time.
                            ChatProfileHolder.getBinder(context)::class.java
                        }

                        // Only these four types split by direction: a type 14 message with
                        // isSendByMe true gets the sent binder, and the same message from the
                        // other side gets the received binder.
                        0, 14, 27, 66 -> {
                            if (chatMessageData.message.isSendByMe) {
                                ChatSentMessageHolder.getBinder(context)::class.java
                            } else {
                                ChatReceivedMessageHolder.getBinder(context)::class.java
                            }
                        }

                        // Types 1 and 21 share the system notice binder.
                        1,
                        21 -> {
                            ChatSysNoticeHolder.getBinder(context)::class.java
                        }

                        15 -> {
                            WinningStreakNoticeHolder.getBinder(context)::class.java
                        }

                        // Types 8, 10 and 28 all use the report binder.
                        8,
                        10,
                        28 -> {
                            ChatReportMessageHolder.getBinder(context)::class.java
                        }

                        26 -> {
                            ChatRechargeResultHolder.getBinder(context)::class.java
                        }

                        20 -> {
                            ChatOfficialGamePushHolder.getBinder(context)::class.java
                        }

                        31 -> {
                            WinnerMessageHolder.getBinder(context)::class.java
                        }

                        46 -> {
                            OfficialSocialHolder.getBinder(context)::class.java
                        }

                        39 -> {
                            ChatBindPermissionHolder.getBinder(context)::class.java
                        }

                        38 -> {
                            ChatRecommendFriendHolder.getBinder(context)::class.java
                        }

                        49 -> {
                            OfficialGameChannelGuideHolder.getBinder(context)::class.java
                        }
                        44 -> {
                            ChatHelpCenterHolder.getBinder(context)::class.java
                        }
                        67->{
                            FamilyRankMessageHolder.getBinder(context)::class.java
                        }
                        else -> {
                            // Every type not listed above, such as 2 or a negative value, lands
                            // here, so a new message type is shown through the local system
                            // message binder until it is given its own case.
                            ChatLocalSystemMessageHolder.getBinder(context)::class.java
                        }
                    }
                }

            })
    }
}
