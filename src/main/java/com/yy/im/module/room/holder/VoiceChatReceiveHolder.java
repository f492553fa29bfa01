/*
 * Binds a received voice message row: the avatar, the time, a voice player view supplied by
 * ImBottomVM and, when the message carries a post id, a post preview. The constructor adds the
 * voice view once and wires its long press and the avatar tap. Both read state that setData
 * refreshes: msgData for the long press and the avatar's tag for the tap. setData reuses or builds
 * a VoiceChatInfo, picks the avatar, and shows or hides the lazily created post view.
 */
package com.yy.im.module.room.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.YYPlaceHolderView;
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.im.IMPostData;
import com.yy.hiyo.im.view.IMPostView;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatView;
import com.yy.hiyo.voice.base.offlinevoice.VoiceChatInfo;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.refactor.viewmodel.ImBottomVM;

public class VoiceChatReceiveHolder extends ChatBaseHolder {

    private FrameLayout container;
    private YYTextView tvTime;
    private HeadFrameImageView ivAvatar;
    /**
     * Stays null when the created view does not implement IVoiceChatView.
     */
    private IVoiceChatView mVoiceChatView;
    /**
     * Message bound last, read by the voice view's long-press listener.
     */
    private ChatMessageData msgData;
    private YYPlaceHolderView mPostHolder;
    /**
     * Created on the first bind that has a post id and reused afterwards.
     */
    private IMPostView mIMPostView;

    public VoiceChatReceiveHolder(View itemView, IMvpContext mvpContext) {
        super(itemView, mvpContext);
        container = itemView.findViewById(R.id.voice_container);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        mPostHolder = itemView.findViewById(R.id.postHolder);
        if (itemView instanceof ViewGroup) {
            // This holder passes false to createVoiceView, while the send holder passes true.
            View chatView = mvpContext.getViewModel(ImBottomVM.class).createVoiceView(false);
            container.addView(chatView);
            if (chatView instanceof IVoiceChatView) {
                mVoiceChatView = (IVoiceChatView) chatView;
            }
            // Returns true only when the callback ran; otherwise the long press is left to other
            // handlers.
            chatView.setOnLongClickListener(v -> {
                if (null != msgData) {
                    if (getEventCallback() != null) {
                        getEventCallback().onChatMessageItemLongClick(msgData, v);
                        return true;
                    }
                }
                return false;
            });
        }

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击头像跳转
                if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
                    if (getEventCallback() != null) {
                        getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(), 8);
                    }
                }
            }
        });
    }

    public static BaseItemBinder<ChatMessageData, VoiceChatReceiveHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, VoiceChatReceiveHolder>() {
            @NonNull
            @Override
            protected VoiceChatReceiveHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new VoiceChatReceiveHolder(inflater.inflate(R.layout.layout_im_voice_chat_recieve, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        msgData = data;
        // Voice data is bound only when reserve1 is present. reserve1 is parsed as a long and,
        // together with the content, builds a VoiceChatInfo when the message has none in its ext
        // object.
        if (!TextUtils.isEmpty(data.message.getReserve1())) {
            VoiceChatInfo chatInfo = null;
            // A VoiceChatInfo already attached to the message is reused instead of being rebuilt
            // from content and reserve1.
            if (data.message.getExtObj() instanceof VoiceChatInfo) {
                chatInfo = (VoiceChatInfo) data.message.getExtObj();
            } else {
                chatInfo = new VoiceChatInfo(data.message.getContent(), StringUtils.parseLong(data.message.getReserve1()));
            }
            // On a reused object this changes the instance that the message itself holds.
            chatInfo.setMyself(false);
            mVoiceChatView.bindVoiceInfo(chatInfo);
        }

        // uids 10 and 14 show the public message avatar instead of a user avatar
        if (data.message.getUid() == 10 || data.message.getUid() == 14) {
            ivAvatar.getCircleImageView().setImageResource(R.drawable.icon_public_msg_avatar);
        } else {
            showAvatar(ivAvatar.getCircleImageView(), getUserInfo(data.message.getUid()));
        }

        setFormatTimeInfo(tvTime, data);

        // The tag is refreshed on each bind, so the avatar click listener resolves the uid of the
        // current message.
        ivAvatar.setTag(R.id.chat_message_data, data);

        // Without a post id the view is only hidden, not removed, so a later bind with a post can
        // show it again.
        if (!FP.empty(data.message.getPostId())) {
            initPostView(data.message);
        } else if (null != mIMPostView) {
            mIMPostView.setVisibility(View.GONE);
        }
    }

    private void initPostView(ImMessageDBBean bean) {
        if (null == mIMPostView) {
            // Inflated into the placeholder only once per holder; later calls just make it visible
            // again.
            mIMPostView = new IMPostView(getContext(), false);
            mPostHolder.inflate(mIMPostView);
        } else {
            mIMPostView.setVisibility(View.VISIBLE);
        }

        // Replaced on each call. It passes the tapped post id to the event callback when one is
        // set.
        mIMPostView.setOnPostEventListener(postId -> {
            if (null != getEventCallback()) {
                getEventCallback().jumpPostDetail(postId);
            }
        });

        // A new IMPostData is filled from the message's post fields on every call, so nothing from
        // an earlier post carries over.
        IMPostData postData = new IMPostData();
        postData.setPostId(bean.getPostId());
        postData.setPostType(bean.getPostType());
        postData.setTime(bean.getPostTime());
        postData.setContent(bean.getPostContent());
        postData.setImage(bean.getPostImage());

        mIMPostView.setData(postData);
    }
}
