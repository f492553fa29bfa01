/*
 * Binds the current user's outgoing chat messages into one row layout that can show text, an image
 * or a gift line, along with a send-status indicator and an optional attached post card. setData
 * first clears the tags and long-press listener left from an earlier bind. It then sets the status
 * views from the message status and switches on content type to fill the matching views. Long
 * presses on tagged views go through onLongClick to the event callback. Post cards are created
 * lazily in initPostView and hidden again at the start of each bind. Gift text is built by
 * bindGiftMsg and delivered through a callback.
 */
package com.yy.im.module.room.holder;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yy.appbase.common.Callback;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.span.ChainSpan;
import com.yy.appbase.span.MarginInfo;
import com.yy.appbase.span.TextSpan;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.YYPlaceHolderView;
import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.hiyo.im.IMPostData;
import com.yy.hiyo.im.view.IMPostView;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.hiyo.wallet.base.revenue.gift.bean.GiftBroResult;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.data.InteractiveEmojiTypeHelper;

/**
 * @Description: 自己已经成功发送出去的消息
 */
@DontProguardClass
public class ChatSentMessageHolder extends BaseImageMessageHolder implements View.OnClickListener, View.OnLongClickListener {
    private YYTextView tvTxtMsg;
    private YYTextView tvTime;
    /**
     * Looked up lazily the first time a violating message with text is bound, so it stays null
     * until then. setData null-checks it before hiding it.
     */
    private YYTextView tvViolatingTips;

    private RoundImageView ivImageMsg;
    private YYImageView ivError;
    private View loadingView;
    private ImageView ivImgLoading;
    private View contentView;
    private View ivLogo;
    private YYPlaceHolderView mPostHolder;

    /**
     * Created for the first message that carries a post id, then reused by this holder. It is null
     * until then.
     */
    private IMPostView mIMPostView;
    /**
     * Suffix appended to the gift icon URL to request a thumbnail. It is computed once and shared
     * by all holders.
     */
    private static final String IMAGE_THUMBNAIL = YYImageUtils.getThumbnailPostfix(75);
    /**
     * Gift icon edge in pixels: 25dp converted once when the class loads.
     */
    private static final int GIFT_ICON_SIZE = ResolutionUtils.dip2Px(25f);

    public ChatSentMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvTxtMsg.setBackgroundResource(ImResourceManager.INSTANCE.getImSelfBackground());
        tvTime = itemView.findViewById(R.id.tv_time);

        ivImageMsg = itemView.findViewById(R.id.iv_image_msg);

        ivError = itemView.findViewById(R.id.iv_error);
        loadingView = itemView.findViewById(R.id.loading_view);
        ivImgLoading = itemView.findViewById(R.id.iv_img_loading);

        contentView = itemView.findViewById(R.id.content);

        ivLogo = itemView.findViewById(R.id.iv_logo);

        mPostHolder = itemView.findViewById(R.id.postHolder);
    }

    public static BaseItemBinder<ChatMessageData, ChatSentMessageHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatSentMessageHolder>() {
            @NonNull
            @Override
            protected ChatSentMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatSentMessageHolder(inflater.inflate(R.layout.layout_item_im_chat_sent, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);

        // Recycled holders keep tags from the previous message. Clearing them first means
        // onLongClick finds no ChatMessageData, and so ignores the press, unless a case below sets
        // the tag again.
        contentView.setTag(R.id.chat_message_data, null);
        ivImageMsg.setTag(R.id.chat_message_data, null);

        // The long-press listener on the content bubble is likewise cleared, and only the text and
        // gift cases attach it again.
        contentView.setOnLongClickListener(null);

        setFormatTimeInfo(tvTime, data);
        //关闭房卡logo
        ivLogo.setVisibility(View.GONE);
        // Hidden on every bind so a recycled row does not keep an earlier violation notice. This
        // is skipped while the view has never been looked up.
        if (tvViolatingTips != null) {
            tvViolatingTips.setVisibility(View.GONE);
        }
        // 状态: 1 发送失败, 2 发送中, 3 违规
        if (data.message.getStatus() == 1) {
            ivError.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else if (data.message.getStatus() == 2) {
            loadingView.setVisibility(View.VISIBLE);
            ivError.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            ivError.setVisibility(View.GONE);
            // Status 3 shows the error icon and the violation text only when getViolatingMsg is
            // non-empty. With an empty text the row looks like a normal sent message.
            if(data.message.getStatus() == 3 && !TextUtils.isEmpty(data.message.getViolatingMsg())){
                if (tvViolatingTips == null) {
                    tvViolatingTips = itemView.findViewById(R.id.tv_violating_tips);
                }
                ivError.setVisibility(View.VISIBLE);
                tvViolatingTips.setVisibility(View.VISIBLE);
                tvViolatingTips.setText(data.message.getViolatingMsg());
            }
        }
        // Any post card from an earlier bind is hidden here. initPostView makes it visible again
        // only for messages that have a post id.
        if (null != mIMPostView) mIMPostView.setVisibility(View.GONE);
        // 内容类型: 1 文本, 2 图片, 11 礼物
        switch (data.message.getContentType()) {
            case 1:
                // 消息类型 14: 互动表情
                if (data.message.getMsgType() == 14) {
                    // reserve1 carries the interactive emoji type as a number string. safeParseInt
                    // parses it before it is turned into a spannable.
                    if(!TextUtils.isEmpty(data.message.getReserve1())) {
                        int type = StringUtils.safeParseInt(data.message.getReserve1());
                        tvTxtMsg.setText(InteractiveEmojiTypeHelper.getSpannableStringByType(type));
                    }
                } else {
                    // Other text messages pass through EmojiManager's expression conversion before
                    // display.
                    tvTxtMsg.setText(EmojiManager.INSTANCE.getExpressionString(data.message.getContent()));
                }
                tvTxtMsg.setVisibility(View.VISIBLE);
                ivImageMsg.setVisibility(View.GONE);
                ivImgLoading.setVisibility(View.GONE);
                contentView.setTag(R.id.chat_message_data, data);
                contentView.setOnLongClickListener(this);
                if (!FP.empty(data.message.getPostId())) {
                    initPostView(data.message);
                }
                break;

            case 2:
                tvTxtMsg.setVisibility(View.GONE);
                ivImageMsg.setVisibility(View.VISIBLE);
                ivImgLoading.setVisibility(View.GONE);
                ivImageMsg.setOnLongClickListener(this);
                // A reserveInt1 of 1 shows the logo. The other case uses INVISIBLE rather than
                // GONE, so the logo keeps its space in the layout.
                if(data.message.getReserveInt1() == 1) {
                    //显示房卡logo
                    ivLogo.setVisibility(View.VISIBLE);
                } else {
                    //隐藏房卡logo
                    ivLogo.setVisibility(View.INVISIBLE);
                }
                // A new listener is attached on each bind so the click reports the current data,
                // not the first message this holder showed.
                ivImageMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getEventCallback() != null) {
                            getEventCallback().onImageClick(v, data);
                        }
                    }
                });
                // showImage, inherited from BaseImageMessageHolder, receives both the loading view
                // and the image view along with the message data.
                showImage(ivImgLoading, ivImageMsg, data);
                if (!FP.empty(data.message.getPostId())) {
                    initPostView(data.message);
                }
                break;
            case 11:
                contentView.setTag(R.id.chat_message_data, data);
                tvTxtMsg.setVisibility(View.VISIBLE);
                ivImageMsg.setVisibility(View.GONE);
                ivImgLoading.setVisibility(View.GONE);
                contentView.setOnLongClickListener(this);
                // A GiftBroResult in extObj is used first: its static gift icon and prop count,
                // with an empty icon URL when gift info is null. Otherwise reserve1 holds the icon
                // URL and reserve2 holds the count as a string, e.g. "3" parses to 3.
                if (data.message.getExtObj() instanceof GiftBroResult) {
                    GiftBroResult result = (GiftBroResult) data.message.getExtObj();
                    bindGiftMsg(result.getGiftInfo() == null ? "" : result.getGiftInfo().getStaticIcon(), result.getGiftBroInfo().getPropsCount());
                } else {
                    bindGiftMsg(data.message.getReserve1(), StringUtils.safeParseInt(data.message.getReserve2()));
                }

                break;
        }
    }

    /**
     * Creates the post view once and inflates it into the placeholder; later calls only make it
     * visible again. The listener is replaced on each call, and the card data is copied field by
     * field from the bean, so the card reflects the message bound last.
     */
    private void initPostView(ImMessageDBBean bean) {
        if (null == mIMPostView) {
            mIMPostView = new IMPostView(getContext(), true);
            mPostHolder.inflate(mIMPostView);
        } else {
            mIMPostView.setVisibility(View.VISIBLE);
        }

        mIMPostView.setOnPostEventListener(postId -> {
            if (getEventCallback() != null) {
                getEventCallback().jumpPostDetail(postId);
            }
        });

        IMPostData postData = new IMPostData();
        postData.setPostId(bean.getPostId());
        postData.setPostType(bean.getPostType());
        postData.setTime(bean.getPostTime());
        postData.setContent(bean.getPostContent());
        postData.setImage(bean.getPostImage());

        mIMPostView.setData(postData);
    }

    private void bindGiftMsg(String iconUrl, int count) {

        // The summary string is formatted with the count. The "[gift]" marker in it is then
        // replaced by the icon image, GIFT_ICON_SIZE square, with the gift box drawable as
        // placeholder. The result arrives through the onUpdate callback, which sets tvTxtMsg.
        ChainSpan.of()
                .append(ResourceUtils.getString(R.string.summary_im_send_gift, String.valueOf(count)), TextSpan.of().size(13).color(0xFF000000).build())
                .replaceImage("[gift]", iconUrl + IMAGE_THUMBNAIL, GIFT_ICON_SIZE, GIFT_ICON_SIZE, R.drawable.icon_gift_box, MarginInfo.of())
                .onUpdate(new Callback<Spannable>() {
                    @Override
                    public void onResponse(final Spannable data) {
                        tvTxtMsg.setText(data);
                    }
                })
                .build();
    }

    @Override
    public void onClick(View v) {
        // Reports the sender uid of the tagged message with the code 8. Views without a
        // ChatMessageData tag are ignored.
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(), 8);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {

        int id = v.getId();
        // Only the content bubble and the image view respond, and only while tagged with message
        // data. Returning true consumes the press; false lets other handlers run.
        if (id == R.id.content || id == R.id.iv_image_msg) {
            if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
                if (getEventCallback() != null) {
                    getEventCallback().onChatMessageItemLongClick(((ChatMessageData) v.getTag(R.id.chat_message_data)), v);
                }
                return true;
            }
        }

        return false;
    }
}
