/*
 * Maps each chat list item to the binder class that should draw it, as the class linker of a
 * one-to-many MultiType registration for ChatMessageData. The adapter calls index with an item.
 * The linker reads the message's msgType and, for codes with send and receive variants, also
 * isSendByMe. It then asks the matching holder for a binder through getBinder(context) and returns
 * the runtime class of that object. The IMContext given at construction is passed unchanged to
 * every getBinder call. Any code not listed falls through to the local system message binder, so
 * every msgType resolves to some class.
 */
package com.yy.im.chatim.ui

import com.yy.base.logger.MLog
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.holder.BigEmojiReceiveHolder
import com.yy.im.module.room.holder.BigEmojiSendHolder
import com.yy.im.module.room.holder.ChannelInviteReceiverViewHolder
import com.yy.im.module.room.holder.ChannelInviteSenderHolder
import com.yy.im.module.room.holder.ChatBbsShareRevHolder
import com.yy.im.module.room.holder.ChatBbsShareSendHolder
import com.yy.im.module.room.holder.ChatChallengeReceivedMessageHolder
import com.yy.im.module.room.holder.ChatChallengeSendMessageHolder
import com.yy.im.module.room.holder.ChatChannelInviteReceiveHolder
import com.yy.im.module.room.holder.ChatChannelInviteSendHolder
import com.yy.im.module.room.holder.ChatChannelInviteShareHolder
import com.yy.im.module.room.holder.ChatCommonTxtPicReceivedHolder
import com.yy.im.module.room.holder.ChatCommonTxtPicSendHolder
import com.yy.im.module.room.holder.ChatCreateTeamUpChannelTipHolder
import com.yy.im.module.room.holder.ChatEmotionGuideHolder
import com.yy.im.module.room.holder.ChatEmptyMessageHolder
import com.yy.im.module.room.holder.ChatEnterTeamUpChannelReceivedHolder
import com.yy.im.module.room.holder.ChatEnterTeamUpChannelSendHolder
import com.yy.im.module.room.holder.ChatFavorMessageHolder
import com.yy.im.module.room.holder.ChatFriendGuideHolder
import com.yy.im.module.room.holder.ChatGameCardReceivedHolder
import com.yy.im.module.room.holder.ChatGameCardSendHolder
import com.yy.im.module.room.holder.ChatGameInviteNewReceiveHolder
import com.yy.im.module.room.holder.ChatGameInviteNewSendHolder
import com.yy.im.module.room.holder.ChatGameInvitePrecipitationReceiveHolder
import com.yy.im.module.room.holder.ChatGameListRecommendHolder
import com.yy.im.module.room.holder.ChatGiftWallRecvHolder
import com.yy.im.module.room.holder.ChatGiftWallSendHolder
import com.yy.im.module.room.holder.ChatGoSettingHolder
import com.yy.im.module.room.holder.ChatLocalSystemMessageHolder
import com.yy.im.module.room.holder.ChatMatchTimeMessageHolder
import com.yy.im.module.room.holder.ChatNewPostHolder
import com.yy.im.module.room.holder.ChatNewPostHolderV2
import com.yy.im.module.room.holder.ChatNewPostLikeHolder
import com.yy.im.module.room.holder.ChatOutOfLineHolder
import com.yy.im.module.room.holder.ChatProfileHolder
import com.yy.im.module.room.holder.ChatPushNoticeHolder
import com.yy.im.module.room.holder.ChatReceivedMessageHolder
import com.yy.im.module.room.holder.ChatRedPacketReceiveHolder
import com.yy.im.module.room.holder.ChatRedPacketSendHolder
import com.yy.im.module.room.holder.ChatRevokedRevHolder
import com.yy.im.module.room.holder.ChatRovokedSentHolder
import com.yy.im.module.room.holder.ChatSentMessageHolder
import com.yy.im.module.room.holder.ChatShareBigRevHolder
import com.yy.im.module.room.holder.ChatShareBigSendHolder
import com.yy.im.module.room.holder.ChatShareMultiVideoRevHolder
import com.yy.im.module.room.holder.ChatShareMultiVideoSendHolder
import com.yy.im.module.room.holder.ChatShareSmallRevHolder
import com.yy.im.module.room.holder.ChatShareSmallSendHolder
import com.yy.im.module.room.holder.ChatSysNoticeHolder
import com.yy.im.module.room.holder.ChatTeamUpGameCardReceivedHolder
import com.yy.im.module.room.holder.ChatTeamUpGameCardSendHolder
import com.yy.im.module.room.holder.ChatTeamUpGameCardTipHolder
import com.yy.im.module.room.holder.ChatUserProfileHolder
import com.yy.im.module.room.holder.GameReceiveResultHolder
import com.yy.im.module.room.holder.GameRecommendHolder
import com.yy.im.module.room.holder.GameScoreViewHolder
import com.yy.im.module.room.holder.GameSendResultHolder
import com.yy.im.module.room.holder.VoiceChatReceiveHolder
import com.yy.im.module.room.holder.VoiceChatSendHolder
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder

/**
 * Picks the item binder class for a chat message from its message type code
 * and, for two-sided types, from whether the current user sent it.
 */
internal class ChatMessageClassLinker<T>(
    private val context: IMContext
) : ClassLinker<ChatMessageData> {
    /**
     * Only the message decides the result, and position is used just for the log line. Each call
     * invokes one holder's getBinder and keeps only the class of what it returns. MultiType
     * matches that class against the binders registered alongside this linker, so each class
     * returned here must be among them. Each code appears in exactly one branch of the when, so
     * the order of the branches does not change which class is returned.
     */
    override fun index(position: Int, t: ChatMessageData): Class<out ItemViewBinder<ChatMessageData, *>> {
        // Runs on every index call, so it logs once per lookup the adapter makes. The string
        // template, including the whole message's string form, is evaluated before MLog.debug is
        // called, whatever the log level.
        MLog.debug(
            "ViewHolderHelper",
            "position $position, msgType ${t.message.msgType}, msgId ${t.message.msgId}, ${t.message}"
        )

        // For example, msgType 29 with isSendByMe true yields ChatCommonTxtPicSendHolder's binder
        // class, and msgType 29 with isSendByMe false yields ChatCommonTxtPicReceivedHolder's.
        return when (t.message.msgType) {
            1, 21 -> {
                // The !! throws a NullPointerException if getBinder returns null, so index fails
                // instead of returning a class. The same holds in every branch that uses !!.
                ChatSysNoticeHolder.getBinder(context)!!::class.java
            }
            // Four codes share one pair of binders, and the side is chosen solely by isSendByMe. A
            // code 14 message and a code 66 message, both sent by the current user, therefore
            // resolve to the same class.
            0, 14, 27, 66 -> {
                if (t.message.isSendByMe) {
                    ChatSentMessageHolder.getBinder(context)!!::class.java
                } else {
                    ChatReceivedMessageHolder.getBinder(context)!!::class.java
                }
            }
            11 -> {
                ChatPushNoticeHolder.getBinder(context)!!::class.java
            }
            // Codes 5 and 13 share one binder with no split on isSendByMe, so sent and received
            // messages of these codes get the same class.
            5, 13 -> {
                ChatFavorMessageHolder.getBinder(context)!!::class.java
            }
            // Two-sided codes pick the send variant when isSendByMe is true and the receive
            // variant otherwise. A message whose isSendByMe is set the other way lands in the
            // opposite-side binder rather than failing.
            9 -> {
                if (t.message.isSendByMe) {
                    ChatChallengeSendMessageHolder.getBinder(context)!!::class.java
                } else {
                    ChatChallengeReceivedMessageHolder.getBinder(context)!!::class.java
                }
            }
            3 -> {
                ChatProfileHolder.getBinder(context)!!::class.java
            }
            29 -> {
                if (t.message.isSendByMe) {
                    ChatCommonTxtPicSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatCommonTxtPicReceivedHolder.getBinder(context)!!::class.java
                }
            }
            17 -> {
                ChatGoSettingHolder.getBinder(context)!!::class.java
            }
            35 -> {
                if (t.message.isSendByMe) {
                    ChatChannelInviteSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatChannelInviteReceiveHolder.getBinder(context)!!::class.java
                }
            }
            // This branch, and the branches for codes 70 through 75, call getBinder without !!.
            // Kotlin's ::class needs a non-null receiver, so those getBinder calls already return
            // non-null types and cannot raise the !! exception.
            23 -> {
                if (t.message.isSendByMe) {
                    ChannelInviteSenderHolder.getBinder(context)::class.java
                } else {
                    ChannelInviteReceiverViewHolder.getBinder(context)::class.java
                }
            }
            16 -> {
                ChatMatchTimeMessageHolder.getBinder(context)!!::class.java
            }
            18 -> {
                ChatOutOfLineHolder.getBinder(context)!!::class.java
            }
            36 -> {
                ChatEmptyMessageHolder.getBinder(context)!!::class.java
            }
            19 -> {
                if (t.message.isSendByMe) {
                    ChatGameInviteNewSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatGameInviteNewReceiveHolder.getBinder(context)!!::class.java
                }
            }
            30 -> {
                if (t.message.isSendByMe) {
                    ChatRedPacketSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatRedPacketReceiveHolder.getBinder(context)!!::class.java
                }
            }
            40 -> {
                ChatFriendGuideHolder.getBinder(context)!!::class.java
            }
            41 -> {
                if (t.message.isSendByMe) {
                    VoiceChatSendHolder.getBinder(context)!!::class.java
                } else {
                    VoiceChatReceiveHolder.getBinder(context)!!::class.java
                }
            }
            58 -> {
                if (t.message.isSendByMe) {
                    GameSendResultHolder.getBinder(context)!!::class.java
                } else {
                    GameReceiveResultHolder.getBinder(context)!!::class.java
                }
            }
            43 -> {
                if (t.message.isSendByMe) {
                    BigEmojiSendHolder.getBinder(context)!!::class.java
                } else {
                    BigEmojiReceiveHolder.getBinder(context)!!::class.java
                }
            }
            // Codes 57 and 68 map to different binders, ChatNewPostHolder and ChatNewPostHolderV2.
            // There is no range matching, so each new code needs its own branch or it reaches the
            // fallback.
            57 -> {
                ChatNewPostHolder.getBinder(context)!!::class.java
            }
            68 -> {
                ChatNewPostHolderV2.getBinder(context)!!::class.java
            }
            69 -> {
                ChatNewPostLikeHolder.getBinder(context)!!::class.java
            }
            56 -> {
                GameScoreViewHolder.getBinder(context)!!::class.java
            }
            59 -> {
                ChatGameListRecommendHolder.getBinder(context)!!::class.java
            }
            61 -> {
                GameRecommendHolder.getBinder(context)!!::class.java
            }
            54 -> {
                if (t.message.isSendByMe) {
                    ChatShareSmallSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatShareSmallRevHolder.getBinder(context)!!::class.java
                }
            }
            60 -> {
                ChatEmotionGuideHolder.getBinder(context)!!::class.java
            }
            53 -> {
                if (t.message.isSendByMe) {
                    ChatShareBigSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatShareBigRevHolder.getBinder(context)!!::class.java
                }
            }
            55 -> {
                if (t.message.isSendByMe) {
                    ChatGameCardSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatGameCardReceivedHolder.getBinder(context)!!::class.java
                }
            }
            // Code 52 returns the same binder whatever isSendByMe is, so both sides get one class.
            52 -> {
                ChatGameInvitePrecipitationReceiveHolder.getBinder(context)!!::class.java
            }
            // Code 62 splits on isSendByMe like the other two-sided codes. The sent side uses
            // ChatRovokedSentHolder and the received side uses ChatRevokedRevHolder.
            62 -> {
                if (t.message.isSendByMe) {
                    ChatRovokedSentHolder.getBinder(context)!!::class.java
                } else {
                    ChatRevokedRevHolder.getBinder(context)!!::class.java
                }
            }
            63 -> {
                if (t.message.isSendByMe) {
                    ChatShareMultiVideoSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatShareMultiVideoRevHolder.getBinder(context)!!::class.java
                }
            }
            64 -> {
                ChatChannelInviteShareHolder.getBinder(context)!!::class.java
            }
            65 -> {
                if (t.message.isSendByMe) {
                    ChatBbsShareSendHolder.getBinder(context)!!::class.java
                } else {
                    ChatBbsShareRevHolder.getBinder(context)!!::class.java
                }
            }
            // Code 71 has a single binder, while the adjacent codes 72 and 73 split on isSendByMe.
            71 -> {
                ChatTeamUpGameCardTipHolder.getBinder(context)::class.java
            }
            72 -> {
                if (t.message.isSendByMe) {
                    ChatTeamUpGameCardSendHolder.getBinder(context)::class.java
                } else {
                    ChatTeamUpGameCardReceivedHolder.getBinder(context)::class.java
                }
            }
            73 -> {
                if (t.message.isSendByMe) {
                    ChatEnterTeamUpChannelSendHolder.getBinder(context)::class.java
                } else {
                    ChatEnterTeamUpChannelReceivedHolder.getBinder(context)::class.java
                }
            }
            74 -> {
                ChatCreateTeamUpChannelTipHolder.getBinder(context)::class.java
            }
            // Code 70 maps to ChatUserProfileHolder, which is separate from code 3's
            // ChatProfileHolder. It sits after 74 in the when, but since no codes overlap, its
            // place among the branches has no effect.
            70 -> {
                ChatUserProfileHolder.getBinder(context)::class.java
            }
            // Code 75 is the last explicit two-sided code. A sent message picks
            // ChatGiftWallSendHolder's binder class, and a received one picks
            // ChatGiftWallRecvHolder's.
            75 -> {
                if (t.message.isSendByMe) {
                    ChatGiftWallSendHolder.getBinder(context)::class.java
                } else {
                    ChatGiftWallRecvHolder.getBinder(context)::class.java
                }
            }
            else -> {
                // Fallback for any code no branch matches, including negative values and unlisted
                // codes such as 2 or 4. Every unmatched message, sent or received, gets the
                // ChatLocalSystemMessageHolder binder class, so index never ends without a result
                // for an unknown type.
                ChatLocalSystemMessageHolder.getBinder(context)::class.java
            }
        }
    }

}
