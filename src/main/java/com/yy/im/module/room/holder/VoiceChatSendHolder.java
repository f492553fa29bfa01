/*
 * Binds an outgoing voice message row: a send-state indicator, the voice player view from
 * ImBottomVM, the time and an optional post preview. The constructor adds the voice view once and
 * hooks its long press to msgData, which setData refreshes. setData sets the error and loading
 * indicators from the message status and binds a VoiceChatInfo marked as the user's own. It then
 * shows or hides the post view, which is created on first use and reused afterwards.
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
import com.yy.base.memoryrecycle.views.YYImageView;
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

public class VoiceChatSendHolder extends ChatBaseHolder {

    private FrameLayout container;
    private YYTextView tvTime;
    /**
     * Null when the created view does not implement IVoiceChatView.
     */
    private IVoiceChatView mVoiceChatView;
    private ChatMessageData msgData;
    /**
     * At most one of the error icon and the loading view is visible after a bind.
     */
    private YYImageView ivError;
    private View loadingView;
    private YYPlaceHolderView mPostHolder;
    private IMPostView mIMPostView;

    public VoiceChatSendHolder(View itemView, IMvpContext mvpContext) {
        super(itemView, mvpContext);
        container = itemView.findViewById(R.id.voice_container);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivError = itemView.findViewById(R.id.iv_error);
        loadingView = itemView.findViewById(R.id.loading_view);
        mPostHolder = itemView.findViewById(R.id.postHolder);

        // Without a ViewGroup item view no voice view is added and mVoiceChatView stays null.
        if (itemView instanceof ViewGroup) {
            View chatView = mvpContext.getViewModel(ImBottomVM.class).createVoiceView(true);
            container.addView(chatView);
            if (chatView instanceof IVoiceChatView) {
                mVoiceChatView = (IVoiceChatView) chatView;
            }
            chatView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // As in the receive holder, the long press is consumed once the callback ran.
                    if (null != msgData && getEventCallback() != null) {
                        getEventCallback().onChatMessageItemLongClick(msgData, v);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public static BaseItemBinder<ChatMessageData, VoiceChatSendHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, VoiceChatSendHolder>() {
            @NonNull
            @Override
            protected VoiceChatSendHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new VoiceChatSendHolder(inflater.inflate(R.layout.layout_im_voice_chat_send, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        msgData = data;
        // status 1: send failed, status 2: sending
        if (data.message.getStatus() == 1) {
            ivError.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else if (data.message.getStatus() == 2) {
            loadingView.setVisibility(View.VISIBLE);
            ivError.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            ivError.setVisibility(View.GONE);
        }
        // Binding needs reserve1. It is parsed as a long and used with the content when the
        // message has no VoiceChatInfo in its ext object.
        if (!TextUtils.isEmpty(data.message.getReserve1())) {
            VoiceChatInfo chatInfo = null;
            if (data.message.getExtObj() instanceof VoiceChatInfo) {
                chatInfo = (VoiceChatInfo) data.message.getExtObj();
            } else {
                chatInfo = new VoiceChatInfo(data.message.getContent(), StringUtils.parseLong(data.message.getReserve1()));
            }
            // Marks the info as the user's own, and changes the message's own instance when it was
            // reused.
            chatInfo.setMyself(true);
            mVoiceChatView.bindVoiceInfo(chatInfo);
        }
        setFormatTimeInfo(tvTime, data);

        // The post view is only hidden when there is no post id, so a later bind with a post can
        // reuse it.
        if (!FP.empty(data.message.getPostId())) {
            initPostView(data.message);
        } else if (null != mIMPostView) {
            mIMPostView.setVisibility(View.GONE);
        }
    }


    private void initPostView(ImMessageDBBean bean) {
        if (null == mIMPostView) {
            // Passes true where the receive holder passes false. The view is inflated into the
            // placeholder once per holder.
            mIMPostView = new IMPostView(getContext(), true);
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

        // Rebuilt from the message's post fields on every call, so no data from an earlier post
        // remains.
        IMPostData postData = new IMPostData();
        postData.setPostId(bean.getPostId());
        postData.setPostType(bean.getPostType());
        postData.setTime(bean.getPostTime());
        postData.setContent(bean.getPostContent());
        postData.setImage(bean.getPostImage());

        mIMPostView.setData(postData);
    }
}
