/*
 * Binds one received chat message into a list row: the sender's avatar, the time and a body chosen
 * by content type (text, image or gift), plus an optional post card. Because holders are recycled,
 * setData first clears the tags and listeners left by the previous message, then sets them again
 * for the current one. Clicks and long clicks read the bound ChatMessageData back from view tags
 * and forward it to the event callback. Links in official-account text become clickable spans
 * routed through the URI service. Avatar head-frame changes arrive through a Kvo binding made on
 * each bind.
 */
package com.yy.im.module.room.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yy.appbase.common.Callback;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.HeadFrameType;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.span.ChainSpan;
import com.yy.appbase.span.MarginInfo;
import com.yy.appbase.span.TextSpan;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.YYPlaceHolderView;
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView;
import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.HyperLinkConfig;
import com.yy.appbase.unifyconfig.config.HyperLinkConfigData;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.hiyo.im.IMPostData;
import com.yy.hiyo.im.UidUtils;
import com.yy.hiyo.im.view.IMPostView;
import com.yy.hiyo.mixmodule.base.MixBaseMsgDef;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.hiyo.wallet.base.revenue.gift.bean.GiftBroResult;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.data.InteractiveEmojiTypeHelper;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * - 聊天他人消息体
 */
@DontProguardClass
public class ChatReceivedMessageHolder extends BaseImageMessageHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Postfix appended to a gift icon URL in bindGiftMsg to request the thumbnail form.
     */
    private static final String IMAGE_THUMBNAIL = YYImageUtils.getThumbnailPostfix(75);
    /**
     * Width and height of the gift image that replaces the "[gift]" marker, in pixels converted
     * from 25dp.
     */
    private static final int GIFT_ICON_SIZE = ResolutionUtils.dip2Px(25);
    private HeadFrameImageView ivAvatar;
    private YYTextView tvTxtMsg;
    private YYTextView tvTime;
    private RoundImageView ivImageMsg;
    private ImageView ivImgLoading;
    private View contentView, ivLogo;
    private YYPlaceHolderView mPostHolder;
    private IMPostView mIMPostView;
    int mColorName = ColorUtils.parseColor("#0b0505");

    public ChatReceivedMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvTxtMsg.setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
        tvTime = itemView.findViewById(R.id.tv_time);
        ivImageMsg = itemView.findViewById(R.id.iv_image_msg);
        ivImgLoading = itemView.findViewById(R.id.iv_img_loading);
        contentView = itemView.findViewById(R.id.content);
        ivLogo = itemView.findViewById(R.id.iv_logo);
        mPostHolder = itemView.findViewById(R.id.postHolder);
        tvTxtMsg.setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
    }

    /**
     * Supplies the list adapter with a factory that inflates the received-message layout without
     * attaching it, leaving attachment to the RecyclerView.
     */
    public static BaseItemBinder<ChatMessageData, ChatReceivedMessageHolder> getBinder(final IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatReceivedMessageHolder>() {
            @NonNull
            @Override
            protected ChatReceivedMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatReceivedMessageHolder(inflater.inflate(R.layout.layout_item_im_chat_received, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        // Tags and the content long-click listener are cleared first so a recycled row never
        // reports the previous message; each content case below sets only the tags it needs, and
        // the image tag stays null for text and gift rows, so onLongClick returns false for them.
        super.setData(data);
        contentView.setTag(R.id.chat_message_data, null);
        ivImageMsg.setTag(R.id.chat_message_data, null);
        contentView.setOnLongClickListener(null);

        // Special UIDs get a fixed bundled avatar instead of a user-info lookup.
        if (UidUtils.isSpecialUid(data.message.getUid())) {
            //官方账号
            ivAvatar.getCircleImageView().setImageResource(R.drawable.icon_public_msg_avatar);
        } else {
            showAvatar(ivAvatar.getCircleImageView(), getUserInfo(data.message.getUid()));
        }
        setFormatTimeInfo(tvTime, data);
        // The avatar tag lets the shared onClick find which message's sender was tapped.
        ivAvatar.setTag(R.id.chat_message_data, data);
        ivAvatar.setOnClickListener(this);

        ivLogo.setVisibility(View.GONE);
        // The post card is hidden on every bind and shown again only by initPostView when the
        // message has a post id, so a recycled row does not keep the earlier post.
        if (null != mIMPostView) {
            mIMPostView.setVisibility(View.GONE);
        }
        switch (data.message.getContentType()) {
            case 1: {
                // The auto-link mask takes effect when setText is called, so the mask chosen here
                // decides whether web URLs are linkified in the text set just below. It is set
                // when the config is not a HyperLinkConfig, when its data is null or when
                // hyperlinks are enabled.
                AConfigData configData = UnifyConfig.INSTANCE.getConfigData(BssCode.HYPER_LINK_INTERCEPT_CONFIG);
                if (configData instanceof HyperLinkConfig) {
                    HyperLinkConfigData hyperLinkData = ((HyperLinkConfig) configData).getData();
                    if (hyperLinkData == null || hyperLinkData.getEnableHyperLink()) {
                        tvTxtMsg.setAutoLinkMask(Linkify.WEB_URLS);
                    }
                } else {
                    tvTxtMsg.setAutoLinkMask(Linkify.WEB_URLS);

                }
                // Type 14 stores the interactive emoji type as a number in reserve1; an empty
                // reserve1 leaves the text unchanged.
                if (data.message.getMsgType() == 14) {
                    //处理互动表情的文本
                    if (!TextUtils.isEmpty(data.message.getReserve1())) {
                        int type = StringUtils.parseInt(data.message.getReserve1());
                        tvTxtMsg.setText(InteractiveEmojiTypeHelper.getSpannableStringByType(type));
                    }
                } else if (data.message.getMsgType() == 66) {
                    //处理gp商店评价消息
                    showGpRateMsg(data);

                } else {
                    try {
                        // Text is passed through the emoji manager so emoji codes become images; a
                        // failure is only logged and the text is left as it was.
                        tvTxtMsg.setText(EmojiManager.INSTANCE.getExpressionString(data.message.getContent()));
                    } catch (Exception ex) {
                        MLog.error("ChatReceivedMessageHolder", ex);
                    }
                }

                // The mask set here affects only later setText calls. checkLinkFormat replaces the
                // text, so for official accounts URLs are linkified again and turned into custom
                // spans. All other messages end with a mask of 0, and type 66 text is set later by
                // showGpRateMsg under that 0 mask.
                if (UidUtils.isSpecialUid(data.message.getUid()) && data.message.getMsgType() != 66) {
                    //处理官方账号
                    tvTxtMsg.setAutoLinkMask(Linkify.WEB_URLS);
                    checkLinkFormat(tvTxtMsg);
                    tvTxtMsg.setBackgroundResource(R.drawable.im_chat_received_bg_2);
                } else {
                    tvTxtMsg.setAutoLinkMask(0);
                }

                tvTxtMsg.setVisibility(View.VISIBLE);
                ivImageMsg.setVisibility(View.GONE);
                ivImgLoading.setVisibility(View.GONE);
                contentView.setTag(R.id.chat_message_data, data);
                contentView.setOnLongClickListener(this);
                if (!FP.empty(data.message.getPostId())) {
                    initPostView(data.message);
                }
            }
            break;
            case 2:
                tvTxtMsg.setVisibility(View.GONE);
                ivImageMsg.setVisibility(View.VISIBLE);
                ivImgLoading.setVisibility(View.GONE);
                ivImageMsg.setTag(R.id.chat_message_data, data);
                ivImageMsg.setOnLongClickListener(this);
                // reserveInt1 equal to 1 shows the logo overlay on the image.
                ivLogo.setVisibility(data.message.getReserveInt1() == 1 ? View.VISIBLE : View.GONE);

                ivImageMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getEventCallback() != null)
                            getEventCallback().onImageClick(v, data);
                    }
                });
                // showImage from the base holder drives the loading indicator and the image view
                // for this message.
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
                // Gift data comes from a parsed GiftBroResult when present, otherwise from
                // reserve1 as the icon URL and reserve2 as the count text.
                if (data.message.getExtObj() instanceof GiftBroResult) {
                    GiftBroResult result = (GiftBroResult) data.message.getExtObj();
                    // A missing gift info gives an empty icon URL, so the thumbnail URL becomes
                    // just the postfix and the placeholder icon_gift_box is expected to show.
                    // A missing broadcast info gives a count of 0.
                    bindGiftMsg(result.getGiftInfo() == null ? "" : result.getGiftInfo().getStaticIcon(),
                            result.getGiftBroInfo() == null ? 0 : result.getGiftBroInfo().getPropsCount());
                } else {
                    bindGiftMsg(data.message.getReserve1(), StringUtils.safeParseInt(data.message.getReserve2()));
                }
                break;
        }

        //headFrame
        HeadFrameType otherHeadFrameType = getOtherHeadFrameType();
        // The binding is made on every bind and names onOtherHeadFrameTypeUpdate by string, so
        // renaming that method breaks head-frame updates.
        if (otherHeadFrameType != null) {
            Kvo.addKvoBinding(otherHeadFrameType, this, "onOtherHeadFrameTypeUpdate");
        }

        //打点
        if (data.message.getStrategyType() > 0) {
            // Both stat events fire on every bind, so a message scrolled back into view is
            // reported again.
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                    .eventId("20023799")
                    .put("function_id", "no_action_strategy_msg_show"));
        }

        if (data.message.getNewGuideStrategyType() > 0) {
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                    .eventId("20023799")
                    .put("function_id", "new_guide_strategy_msg_show")
                    .put("strategy_source", String.valueOf(data.message.getNewGuideStrategyType()))
                    .put("act_uid", String.valueOf(data.message.getUid())));
        }
    }

    /**
     * Builds the text body of a rating message: the content, then two clickable lines, one sending
     * JUMP_GP_RATE_PAGE and one sending JUMP_H5_FEEDBACK, both in the same highlight color.
     */
    private void showGpRateMsg(ChatMessageData data) {
        ChainSpan.of()
                .append(data.message.getContent())
                .newLine()
                .beginBlock()
                .append(ResourceUtils.getString(R.string.btn_rate_dialog_encourage_text))
                .onBlockClick(() ->
                        MsgDispatcher.getInstance().sendMessage(MixBaseMsgDef.JUMP_GP_RATE_PAGE), true,
                        ResourceUtils.getColor(R.color.color_2bb1ff))
                .endBlock()
                .newLine()
                .beginBlock()
                .append(ResourceUtils.getString(R.string.btn_rate_dialog_complain_text))
                .onBlockClick(() ->
                        MsgDispatcher.getInstance().sendMessage(MixBaseMsgDef.JUMP_H5_FEEDBACK), true,
                        ResourceUtils.getColor(R.color.color_2bb1ff))
                .endBlock()
                .onFinish(result -> {
                    // The finished chain is applied on the main thread, since onFinish may be
                    // called off it. The text is set later, so a recycled view could get the
                    // result after it has been bound to another message.
                    YYTaskExecutor.postToMainThread(() ->
                    {
                        // LinkMovementMethod is needed for the block click spans to receive taps;
                        // the show stat is sent only once the text is actually applied.
                        tvTxtMsg.setText(result);
                        tvTxtMsg.setMovementMethod(LinkMovementMethod.getInstance());
                        MsgDispatcher.getInstance().sendMessage(MixBaseMsgDef.STAT_GP_RATE_MSG_SHOW);
                    });
                })
                .build();
    }

    /**
     * The post view is created once per holder and placed into the placeholder; later binds only
     * make it visible again. Every bind resets the listener and the data from the message's post
     * fields.
     */
    private void initPostView(ImMessageDBBean bean) {
        if (null == mIMPostView) {
            mIMPostView = new IMPostView(getContext(), false);
            mPostHolder.inflate(mIMPostView);
        } else {
            mIMPostView.setVisibility(View.VISIBLE);
        }
        mIMPostView
                .setOnPostEventListener(postId -> {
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

    /**
     * The count is inserted into the summary string, and the "[gift]" marker inside that string is
     * replaced by the icon at GIFT_ICON_SIZE square, with icon_gift_box as the placeholder.
     */
    private void bindGiftMsg(String iconUrl, int count) {
        ChainSpan.of()
                .append(ResourceUtils.getString(R.string.summary_im_send_gift, String.valueOf(count)),
                        TextSpan.of().size(13).color(Color.BLACK).build()
                ).replaceImage("[gift]", iconUrl + IMAGE_THUMBNAIL, GIFT_ICON_SIZE,
                GIFT_ICON_SIZE, R.drawable.icon_gift_box, MarginInfo.of())
                .onUpdate(new Callback<Spannable>() {
                    @Override
                    public void onResponse(Spannable data) {
                        // Each spannable the chain reports, including any after the icon loads,
                        // replaces the text view's content.
                        tvTxtMsg.setText(data);
                    }
                }).build();
    }

    /**
     * 将文本中的 http/https 链接替换为自定义的点击 span
     */
    private void checkLinkFormat(YYTextView textView) {
        int linkify = Linkify.ALL;
        CharSequence text = textView.getText();
        final int end = text.length();
        // A SpannableString is linkified in place; any other text is copied so the view's text is
        // not changed here.
        Spannable linkedText = (text instanceof SpannableString) ? (SpannableString) text : new SpannableString(text);
        Linkify.addLinks(linkedText, linkify);
        URLSpan[] urlSpans = linkedText.getSpans(0, end, URLSpan.class);
        if (urlSpans.length != 0) {
            // The new builder starts from the original text with all spans cleared, so only the
            // custom spans remain. When no URL span is found, the text view is left untouched.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.clearSpans();
            for (URLSpan uri : urlSpans) {
                String url = uri.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    MyClickableSpan myURLSpan = new MyClickableSpan(url);
                    ssb.setSpan(myURLSpan, linkedText.getSpanStart(uri), linkedText.getSpanEnd(uri), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The mask is dropped before setText so the view does not linkify the text again over
            // the custom spans.
            textView.setAutoLinkMask(0);
            textView.setText(ssb);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @KvoMethodAnnotation(name = "headFrameType", sourceClass = HeadFrameType.class)
    public void onOtherHeadFrameTypeUpdate(KvoEventIntent e) {
        if (ivAvatar != null) {
            // The new head-frame type is read from the event source and resolved to a URL through
            // the honor service's cache.
            int type = (int) ((HeadFrameType) e.source()).headFrameType;
            ivAvatar.setHeadFrame(getServiceManager().getService(IHonorService.class).getHeadFrameUrlFromCache(type));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar is given this listener and a ChatMessageData tag; the sender's UID is
        // forwarded with the fixed value 8.
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null)
                getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(), 8);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // The two branches share one handler. A long click is consumed whenever the tag holds a
        // message, even with no callback set, and is left unconsumed otherwise.
        int id = v.getId();
        if (id == R.id.content) {
            if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
                if (getEventCallback() != null)
                    getEventCallback().onChatMessageItemLongClick((ChatMessageData) v.getTag(R.id.chat_message_data), v);
                return true;
            }
        } else if (id == R.id.iv_image_msg) {
            if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
                if (getEventCallback() != null)
                    getEventCallback().onChatMessageItemLongClick((ChatMessageData) v.getTag(R.id.chat_message_data), v);
                return true;
            }
        }
        return false;
    }

    /**
     * Click span for official-account links: a tap hands the stored URL string to the URI service.
     */
    public static final class MyClickableSpan extends ClickableSpan {

        private String url;

        public MyClickableSpan(String url) {
            super();
            this.url = url;

        }

        @Override
        public void onClick(@NonNull View widget) {
            ServiceManagerProxy.getServiceManager().getService(IYYUriService.class)
                    .handleUriString(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Links are drawn in opaque red with no underline, overriding the default link style.
            ds.setColor(0xFFFF0000);
            ds.setUnderlineText(false);
        }
    }
}
