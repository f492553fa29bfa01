/*
 * Registers on a MultiTypeAdapter every chat-row view binder used to draw ChatMessageData items,
 * so one data class can be shown through many different row layouts. The public regHolder builds
 * one binder per holder type from the given IMContext and hands the whole set to the adapter in a
 * single one-to-many registration. It then attaches a RegHolderClassLinker, built from the same
 * context, to decide item by item which of those binders renders each message. The helper keeps no
 * state of its own, and everything it creates is stored in the adapter it is given. The
 * registration has to be done before the adapter is asked to bind ChatMessageData items, because
 * MultiTypeAdapter can only bind item classes registered on it.
 */
package com.yy.im.chatim.ui

import android.annotation.SuppressLint
import android.content.Context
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
import com.yy.im.module.room.holder.ChatGameInviteReceiveHolder
import com.yy.im.module.room.holder.ChatGameInviteSendHolder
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
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The class declares no fields, so an instance can be created wherever it is needed and reused for
 * one adapter or several. Each call builds its own binder objects and its own linker.
 */
class IMViewHolderHelper {
    @SuppressLint("CheckResult")
    private fun regHolder(context: Context) {

    }

    /**
     * Every binder and the linker receive the same IMContext passed in here, so the rows drawn by
     * this adapter all share that one context. The adapter argument is changed in place and
     * nothing is returned. Callers keep the adapter, not this helper, to reach the registered
     * binders.
     */
    fun regHolder(context: IMContext, mChatMessageAdapter: MultiTypeAdapter) {
        // In MultiTypeAdapter's one-to-many registration, the class linker returns a binder class
        // for each item at bind time, and the adapter maps that class back to the binder with the
        // same class in this list. So any holder the linker can return must also have its
        // getBinder listed here, and a new message layout needs an entry both here and in what the
        // linker returns. Sent and received forms of the same message kind are separate binders,
        // such as VoiceChatSendHolder and VoiceChatReceiveHolder or ChatGiftWallSendHolder and
        // ChatGiftWallRecvHolder, so each direction takes its own entry. The order of the entries
        // does not choose the layout; the class the linker returns does.
        mChatMessageAdapter.register(ChatMessageData::class.java).to(
            ChatGoSettingHolder.getBinder(context),
            ChatProfileHolder.getBinder(context),
            ChatSentMessageHolder.getBinder(context),
            ChatReceivedMessageHolder.getBinder(context),


            ChatLocalSystemMessageHolder.getBinder(context),
            ChatSysNoticeHolder.getBinder(context),
            ChatFavorMessageHolder.getBinder(context),
            ChatChallengeSendMessageHolder.getBinder(context),
            ChatChallengeReceivedMessageHolder.getBinder(context),
            ChatPushNoticeHolder.getBinder(context),
            ChatMatchTimeMessageHolder.getBinder(context),
            ChatOutOfLineHolder.getBinder(context),
            ChannelInviteReceiverViewHolder.getBinder(context),
            ChannelInviteSenderHolder.getBinder(context),
            ChatRedPacketReceiveHolder.getBinder(context),
            ChatRedPacketSendHolder.getBinder(context),
            ChatEmptyMessageHolder.getBinder(context),
            ChatCommonTxtPicReceivedHolder.getBinder(context),
            ChatCommonTxtPicSendHolder.getBinder(context),
            ChatChannelInviteReceiveHolder.getBinder(context),
            ChatChannelInviteSendHolder.getBinder(context),

            ChatFriendGuideHolder.getBinder(context),

            VoiceChatSendHolder.getBinder(context),
            VoiceChatReceiveHolder.getBinder(context),
            BigEmojiSendHolder.getBinder(context),
            BigEmojiReceiveHolder.getBinder(context),

            ChatShareBigRevHolder.getBinder(context),
            ChatShareBigSendHolder.getBinder(context),
            ChatShareSmallRevHolder.getBinder(context),
            ChatShareSmallSendHolder.getBinder(context),
            ChatShareMultiVideoRevHolder.getBinder(context),
            ChatShareMultiVideoSendHolder.getBinder(context),

            ChatGameInviteReceiveHolder.getBinder(context),
            ChatGameInviteSendHolder.getBinder(context),
            ChatGameInviteNewReceiveHolder.getBinder(context),
            ChatGameInviteNewSendHolder.getBinder(context),
            ChatNewPostHolder.getBinder(context),
            ChatGameInvitePrecipitationReceiveHolder.getBinder(context),
            ChatGameListRecommendHolder.getBinder(context),
            GameRecommendHolder.getBinder(context),
            ChatChannelInviteShareHolder.getBinder(context),
            ChatEmotionGuideHolder.getBinder(context),
            ChatGameCardSendHolder.getBinder(context),
            ChatGameCardReceivedHolder.getBinder(context),
            GameScoreViewHolder.getBinder(context),
            GameReceiveResultHolder.getBinder(context),
            GameSendResultHolder.getBinder(context),

            ChatBbsShareSendHolder.getBinder(context),
            ChatBbsShareRevHolder.getBinder(context),

            ChatRovokedSentHolder.getBinder(context),
            ChatNewPostHolderV2.getBinder(context),
            ChatNewPostLikeHolder.getBinder(context),
            ChatRevokedRevHolder.getBinder(context),

            ChatUserProfileHolder.getBinder(context),

            ChatTeamUpGameCardTipHolder.getBinder(context),
            ChatTeamUpGameCardSendHolder.getBinder(context),
            ChatTeamUpGameCardReceivedHolder.getBinder(context),
            ChatEnterTeamUpChannelSendHolder.getBinder(context),
            ChatEnterTeamUpChannelReceivedHolder.getBinder(context),
            ChatCreateTeamUpChannelTipHolder.getBinder(context),

            ChatGiftWallRecvHolder.getBinder(context),
            ChatGiftWallSendHolder.getBinder(context)
        ).withClassLinker(
            RegHolderClassLinker(context))
    }
}
