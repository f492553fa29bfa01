/*
 * Shows an in-app floating toast for a push notice (avatar, title, content and an action button),
 * slides it down from the top once it is first laid out, and lets the user tap it or swipe it away
 * sideways or upwards. Callers fill it through setType, setWemeetMatchesType or updateView, and
 * supply click data through setExtParam, setJumpBBSDetailsData and the listener setter before the
 * user taps. Action-button and action-container taps go through onClick and are routed by mType. A
 * touch released without moving past the touch slop goes to contentClick. Both run their work
 * through IExtViewService.jumpWithExecTask. Show, snap-back, exit and touch events are reported to
 * OnPushLayoutAnimateListener, and mIsPlayAnim makes onTouch ignore input while a swipe animation
 * runs.
 */
package com.yy.im.pushnotify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.common.Callback;
import com.yy.appbase.data.oas.OfficialAccountsDb;
import com.yy.appbase.data.oas.OfficialAccountsMsgDb;
import com.yy.appbase.extlayer.IExtViewService;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.notify.NotifyPushToastInfo;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.span.ChainSpan;
import com.yy.appbase.span.MarginInfo;
import com.yy.appbase.span.TextSpan;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.appbase.useractionstat.UserEnterActionStat;
import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.svga.SvgaLoader;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.im.R;
import com.yy.im.hiido.OfficialDataReportManager;
import com.yy.im.model.JumpBBSDetailsData;
import com.yy.im.session.bean.ImOasSessionBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Registered by findViews as the click listener of the text action button and the animated action
 * container, and as the touch listener of the whole view.
 */
public class MessageToastView extends YYFrameLayout implements View.OnClickListener,View.OnTouchListener{
    /**
     * Type values are not contiguous, and mType starts at -1, which matches no branch in onClick
     * or contentClick, so taps before a type is set only reach jumpToType.
     */
    public final static int TYPE_PK_INVITE = 0;
    public final static int TYPE_WEMEET_MATCHES = 2;
    public final static int TYPE_QUIZ_CHAT = 5;
    public final static int TYPE_VOICE_ROOM_INVITE = 6;
    public final static int TYPE_GROUP_MSG = 8;
    public final static int TYPE_CHANNEL_INVITE = 9;
    public final static int TYPE_CHANNEL_MSG = 10;
    public final static int TYPE_DEEPLINK_GAME_MSG = 11;//deeplink游戏
    public final static int TYPE_OFFICIAL_GAME_TO_CHANNEL = 12; // 运营官方游戏频道小红点消息
    public final static int TYPE_BBS_MSG = 13;//消息证--广场
    public final static int TYPE_PROFILE_CERTIFICATION = 14;//名片第一次认证成功
    public final static int TYPE_PLATFORM_FRIEND = 15;//平台协助下的好友关注
    public final static int TYPE_GAME_OFFICIAL = 16;//游戏类官方消息
    public final static int TYPE_INTEREST_LABEL = 17;//选择兴趣标签
    @IntDef({TYPE_PK_INVITE,
        TYPE_WEMEET_MATCHES,
        TYPE_QUIZ_CHAT,
        TYPE_VOICE_ROOM_INVITE,
        TYPE_GROUP_MSG,
        TYPE_CHANNEL_INVITE,
        TYPE_CHANNEL_MSG,
        TYPE_DEEPLINK_GAME_MSG,
        TYPE_OFFICIAL_GAME_TO_CHANNEL,
        TYPE_BBS_MSG,
        TYPE_PROFILE_CERTIFICATION,
        TYPE_PLATFORM_FRIEND,
        TYPE_GAME_OFFICIAL,
        TYPE_INTEREST_LABEL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyPushType {
    }

    /**
     * Only SEX_FEMALE picks the female default avatar; any other value, SEX_MALE included, falls
     * back to the male one.
     */
    private static final int SEX_FEMALE = 0;
    private static final int SEX_MALE = 1;

    private Context mContext;
    private View mRoot;
    private RoundImageView mIvHeader;
    private YYLinearLayout normalLayout;
    private YYLinearLayout wemeetMatchLayout;
    private YYTextView mTvContent;
    private YYTextView mTvName;
    private View mFriendTag;
    private YYTextView mTvAction;
    private YYTextView wemeetNameTv;
    private CircleImageView wemeetHeader1,wemeetHeader2;
    /**
     * Guards the enter animation so that it is started from the first onLayout only.
     */
    private boolean isEnterAnimated = false;

    @NotifyPushType
    private int mType = -1;
    private GameMessageModel mGameMessageModel;
    private NotifyPushToastInfo notifyPushToastInfo;
    /**
     * Gift images in the content line are drawn as a 25dp square and loaded with the same 75
     * thumbnail suffix that the avatars use.
     */
    private static final int GIFT_ICON_SIZE = ResolutionUtils.dip2Px(25);
    private static final String IMAGE_THUMBNAIL = YYImageUtils.getThumbnailPostfix(75);
    /**
     * Shown instead of mTvAction for push types 3 and 4, with the SVGA asset below looping inside
     * it.
     */
    private View mToastActionV2Container;
    private SVGAImageView mToastActionV2Svga;
    private static final String SIT_DOWN_NOTIFY_SVGA = "voice_game_room.svga";

    private OnPushLayoutAnimateListener mPushLayoutAnimateListener;
    private OnPushClickListener mOnPushClickListener;
    /**
     * Set when a reset or exit swipe animation starts; while true, onTouch returns false at once.
     * Only the end of a reset animation clears it, so after an exit swipe the view takes no more
     * touches.
     */
    private boolean mIsPlayAnim = false;
    /**
     * Keys read from this map at click time: inviteUrl, fromUid, roomId, roomToken, roomSource,
     * url and data.
     */
    private Map<String, Object> mExtMap;
    private JumpBBSDetailsData mJumpBBSDetailsData;
    private View mContentLayout;
    /**
     * Becomes true once the finger moves past mTouchSlop on either axis; a release while it is
     * still false is treated as a tap on the body.
     */
    private boolean mIsMotionMove = false;
    private int mTouchSlop;

    /**
     * Fills the normal layout and hides the wemeet layout. Content and name are set first and some
     * types then override them. mTvAction visibility is set only by some cases, so quiz chat,
     * official game channel and the types that fall to default keep whatever visibility it already
     * had.
     */
    public void setType(int type, SpannableStringBuilder content, String name, String headUrl, int sex) {
        this.mType = type;
        normalLayout.setVisibility(View.VISIBLE);
        wemeetMatchLayout.setVisibility(View.GONE);
         // Only the voice-room case assigns and uses this.
         Spanned text;
        mTvContent.setText(content);
        mTvName.setText(name);
        int defaultImg = R.drawable.icon_avatar_default_male;
        if (sex == SEX_FEMALE) {
            defaultImg = R.drawable.icon_avatar_default_female;
        }
        // headUrl must not be null. An empty one skips loading, so the header keeps its previous
        // image rather than the sex default.
        if (!headUrl.isEmpty()) {
            ImageLoader.loadImage(mIvHeader, headUrl + YYImageUtils.getThumbnailPostfix(75), defaultImg);
        }
        // TYPE_WEMEET_MATCHES and TYPE_CHANNEL_MSG reach the default branch and keep only the
        // generic content, name and avatar set above.
        switch (type) {
            case TYPE_PK_INVITE:
            case TYPE_DEEPLINK_GAME_MSG:
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(ResourceUtils.getString(R.string.im_push_join));
                break;

            case TYPE_QUIZ_CHAT:
                mTvAction.setText(ResourceUtils.getString(R.string.btn_quiz_message_chat));
                break;

            // The caller's content is replaced with a fixed HTML tip for room invites.
            case TYPE_VOICE_ROOM_INVITE:
                text = StringUtils.getHtmlText(R.string.tips_channel_invite_toast);
                mTvContent.setText(text);
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(ResourceUtils.getString(R.string.im_push_join));
                break;
            case TYPE_GROUP_MSG:
                mTvContent.setText(content);
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(ResourceUtils.getString(R.string.btn_quiz_message_chat));
                break;
            case TYPE_CHANNEL_INVITE:
                mTvContent.setText(content);
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(ResourceUtils.getString(R.string.im_push_join));
                break;
            // Loads a fixed public-message icon into the header after the headUrl load started
            // above.
            case TYPE_OFFICIAL_GAME_TO_CHANNEL:
                ImageLoader.loadImage(mIvHeader, R.drawable.icon_public_msg_avatar);
                mTvAction.setText(ResourceUtils.getString(R.string.short_tips_tab_challenge));
                break;
            case TYPE_BBS_MSG:
            case TYPE_PROFILE_CERTIFICATION:
            case TYPE_PLATFORM_FRIEND:
                mTvAction.setVisibility(View.GONE);
                break;
            case TYPE_GAME_OFFICIAL:
                mTvContent.setText(content);
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(ResourceUtils.getString(R.string.btn_game_officila_toast));
                break;
            // Hides the name and uses a fixed avatar and fixed content, so the name, content and
            // headUrl arguments have no visible effect for this type.
            case TYPE_INTEREST_LABEL:
                mTvName.setVisibility(GONE);
                ImageLoader.loadImage(mIvHeader, "",R.drawable.icon_float_toast_hago_avatar);
                mTvContent.setText(ResourceUtils.getString(R.string.tips_choose_prefer_game_type));
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(ResourceUtils.getString(R.string.btn_game_officila_toast));
                break;
            default:
                break;
        }


    }

    /**
     * Inflates with attachToRoot true, so mRoot is this view. Height is forced to wrap content.
     * Clipping of children is turned off so the content layout can draw outside the bounds while
     * it slides and shakes. The animate listener may be null, and each call to it checks for that.
     */
    public MessageToastView(Context context, OnPushLayoutAnimateListener pushLayoutAnimateListener, GameMessageModel gameMessageModel) {
        super(context);
        mGameMessageModel = gameMessageModel;
        mContext = context;
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_im_toast_window, this, true);
        final ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(lp);
        this.setClipChildren(false);
        findViews(mRoot);
        mPushLayoutAnimateListener = pushLayoutAnimateListener;
    }

    /**
     * Binds views, applies fonts, and wires the two click targets and the whole-view touch
     * listener. mTouchSlop is read from the platform configuration for this context.
     */
    private void findViews(View root) {
        mIvHeader = root.findViewById(R.id.iv_im_toast_header);
        mTvAction = root.findViewById(R.id.tv_im_toast_action);
        mTvContent = root.findViewById(R.id.tv_im_toast_content);
        mTvName = root.findViewById(R.id.tv_im_toast_name);
        mTvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvAction.setTypeface(FontUtils.getTypeFace(FontUtils.FontType.HagoTitle));
        mFriendTag = root.findViewById(R.id.iv_im_toast_friend_tag);
        mContentLayout = root.findViewById(R.id.content_layout);

        normalLayout = root.findViewById(R.id.layout_normal);
        wemeetMatchLayout = root.findViewById(R.id.laout_wemeet_matches);
        wemeetNameTv = root.findViewById(R.id.tv_wemeet_name);
        wemeetHeader1 = root.findViewById(R.id.iv_wemeet_header1);
        wemeetHeader2 = root.findViewById(R.id.iv_wemeet_header2);
        mToastActionV2Container = root.findViewById(R.id.toast_action_container);
        mToastActionV2Container.setOnClickListener(this);
        mToastActionV2Svga = root.findViewById(R.id.im_toast_action_svga);
        // Only the font is applied here; the text of the second-style action comes from the
        // layout.
        YYTextView actionTv = root.findViewById(R.id.tv_im_toast_action_v2);
        FontUtils.setFontType(actionTv, FontUtils.getTypeFace(FontUtils.FontType.HagoTitle));

        mTvAction.setOnClickListener(this);
        this.setOnTouchListener(this);
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();


    }

    /**
     * Stores pushInfo before the null check, so a null argument clears it and later clicks pass
     * null to jumpToType. Type 4 adds rounded 8dp corners on top of the same animated-action setup
     * as type 3. Every other type uses the text button, hidden when the button text is empty.
     */
    public void updateView( NotifyPushToastInfo pushInfo){
        notifyPushToastInfo = pushInfo;
        if(pushInfo == null){
            return;
        }
        if(pushInfo.getPushTittle() == null){
            mTvName.setVisibility(GONE);
        }else{
            mTvName.setText(pushInfo.getPushTittle());
        }
        if(pushInfo.getPushType() == 4){
            mIvHeader.setType(RoundImageView.TYPE_ROUND);
            mIvHeader.setBorderRadius(ResolutionUtils.dip2Px(8));
            mTvAction.setVisibility(GONE);
            mToastActionV2Container.setVisibility(VISIBLE);
            playSitDownNotifySvga();
        }else if(pushInfo.getPushType() == 3){
            mTvAction.setVisibility(GONE);
            mToastActionV2Container.setVisibility(VISIBLE);
            playSitDownNotifySvga();
        }else{
            mTvAction.setVisibility(View.VISIBLE);
            mToastActionV2Container.setVisibility(GONE);
            if (TextUtils.isEmpty(pushInfo.getButtonText())){
                mTvAction.setVisibility(GONE);
            }else{
                mTvAction.setText(pushInfo.getButtonText());
            }
        }
        // An empty content hides the line; otherwise updatePushContent chooses between plain text
        // and the gift line.
        if (TextUtils.isEmpty(pushInfo.getPushContent())){
            mTvContent.setVisibility(GONE);
        }else{
            updatePushContent(pushInfo);
        }
         // Avatar priority: a remote URL with thumbnail suffix and a sex-based default, then a
         // local resource set as background, then the app icon as background.
         if(pushInfo.getImgUrl() != null){
            ImageLoader.loadImage(mIvHeader, pushInfo.getImgUrl()+YYImageUtils.getThumbnailPostfix(75),AvatarUtils.getDefaultAvatarSmall(pushInfo.getSex()));
         }else if(pushInfo.getImgResId() != 0){
             mIvHeader.setBackgroundResource(pushInfo.getImgResId());
         }else{
             mIvHeader.setBackgroundResource(R.drawable.ico_hago);
         }
    }

    /**
     * Text show type 2 means a gift line built from extraString2 as the image URL and propsCount
     * as the count; any other value shows the push content as is.
     */
    private void updatePushContent( NotifyPushToastInfo pushInfo){
        if(pushInfo.getTextShowType() == 2){
            bindGiftMsg(pushInfo.getExtraString2(),pushInfo.getPropsCount());
        }else{
            mTvContent.setText(pushInfo.getPushContent());
        }
    }

    /**
     * Builds a 13sp black line from the gift summary string with the count filled in, and swaps
     * its "[gift]" placeholder for the gift image at GIFT_ICON_SIZE, falling back to the gift box
     * drawable. The text is set in the onFinish callback, where build reports the finished span.
     */
    private void  bindGiftMsg(String url,int count){
        ChainSpan.of().append(ResourceUtils.getString(R.string.summary_im_send_gift,String.valueOf(count)),TextSpan.of().size(13).color(Color.BLACK).build())
                .replaceImage("[gift]",url+IMAGE_THUMBNAIL,GIFT_ICON_SIZE,GIFT_ICON_SIZE, R.drawable.icon_gift_box, MarginInfo.of())
                .onFinish(new Callback<Spannable>() {
                    @Override
                    public void onResponse(Spannable data) {
                        mTvContent.setText(data);
                    }
                })
                .build();

    }

    /**
     * The real work runs in execTask, handed with this context to jumpWithExecTask. It records a
     * click stat, labelled with the visible name or else the visible content. It routes by mType
     * only when the text action button was tapped; taps on the animated container skip the
     * routing. Every run ends with jumpToType carrying the clicked view id.
     */
    @Override
    public void onClick(final View v) {
        Runnable execTask = ()->{


            if (mTvName != null && mTvName.getText() != null && mTvName.getVisibility() == VISIBLE) {
                UserEnterActionStat.onFloawWindowClick("FloawToast:" + mTvName.getText().toString());
            } else if (mTvContent != null && mTvContent.getText() != null && mTvContent.getVisibility() == VISIBLE) {
                UserEnterActionStat.onFloawWindowClick("FloawToast:" + mTvContent.getText().toString());
            }

            if (mOnPushClickListener != null) {
                mOnPushClickListener.statClick();
            }
            int viewId = v.getId();
            if (viewId == R.id.tv_im_toast_action) {//根据类型的不同加入
                if (mType == TYPE_PK_INVITE) {
                    if (mOnPushClickListener != null) {
                        mOnPushClickListener.startGame(mGameMessageModel);
                    }
                } else if (mType == TYPE_WEMEET_MATCHES || mType == TYPE_QUIZ_CHAT) {
                    if (null != mOnPushClickListener) {
                        mOnPushClickListener.jumpToChat(mType);
                    }
                } else if (mType == TYPE_VOICE_ROOM_INVITE) {
                    if (null != mOnPushClickListener && null != mExtMap) {
                        // A non-empty inviteUrl wins and opens as web. Otherwise the room is
                        // joined from the map values; fromUid must be a boxed Long when present,
                        // and absent it becomes 0.
                        String url = (String)mExtMap.get("inviteUrl");
                        if (StringUtils.isNotEmpty(url)) {
                            mOnPushClickListener.jumpToWeb(url);
                        } else {
                            Object fromUid = mExtMap.get("fromUid");

                            mOnPushClickListener.jumpToRoom((String)mExtMap.get("roomId"), (String)mExtMap.get("roomToken"),
                                    fromUid != null ? (long)fromUid : 0, (String)mExtMap.get("roomSource"));
                        }
                    }

                } else if (mType == TYPE_CHANNEL_INVITE || mType == TYPE_CHANNEL_MSG) {
                    // Channel invites and channel messages share this route and pass mType so the
                    // listener can tell them apart.
                    if (null != mOnPushClickListener && null != mExtMap) {
                        mOnPushClickListener.jumpToChannel((String)mExtMap.get("roomId"), (String)mExtMap.get("roomToken"), mType);
                    }
                } else if (mType == TYPE_DEEPLINK_GAME_MSG) {
                    if (null != mOnPushClickListener) {
                        mOnPushClickListener.startGameFlow(GameContextDef.JoinFrom.FROM_DEEP_LINK);
                    }
                } else if (mType == TYPE_OFFICIAL_GAME_TO_CHANNEL) {
                    if (null != mOnPushClickListener) {
                        mOnPushClickListener.jumpToGameChannel();
                    }
                } else if (mType == TYPE_GAME_OFFICIAL) {
                    // Unlike the branches above, mExtMap is read here without a null check, so
                    // setExtParam must have been called first. The URL is handled and the click
                    // reported only when "url" holds a String.
                    if (null != mOnPushClickListener && mExtMap.get("url") instanceof String) {
                        mOnPushClickListener.handleUrl((String) mExtMap.get("url"));

                        //上报官方消息点击
                        reportClick();
                    }
                } else if (mType == TYPE_INTEREST_LABEL) {
                    // The toast first slides out over 300ms, and the label page is opened 300ms
                    // later, so the jump follows the end of the exit animation.
                    onTimeOutExit();
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mOnPushClickListener) {
                                mOnPushClickListener.jumpToChooseInterestLabel();
                            }
                        }
                    },300);

                }
            }
            if (mOnPushClickListener != null) {
                mOnPushClickListener.jumpToType(notifyPushToastInfo,viewId);
            }
        };

        ServiceManagerProxy.getInstance().getService(IExtViewService.class)
                .jumpWithExecTask(getContext(), execTask);
    }

    /**
     * 上报官方消息点击
     */
    private void reportClick() {
        if (mExtMap.get("data") instanceof ImOasSessionBean) {
            ImOasSessionBean data = (ImOasSessionBean) mExtMap.get("data");
            if (data.getOasDb() != null && !FP.empty(data.getOasDb().getMsgs())) {
                OfficialAccountsDb oasDb = data.getOasDb();
                OfficialAccountsMsgDb bean = oasDb.getMsgs().get(0);
                OfficialDataReportManager.INSTANCE.reportMsgClick(oasDb.getSaid(), bean.getMsgId(), "3", false,
                        4, 1);
            }
        }
    }

    /**
     * Swaps to the two-avatar match layout. Each avatar gets its own default from its own sex, and
     * the URLs are used without the empty check that setType applies. The action text is set to
     * the matches label.
     */
    public void setWemeetMatchesType( int type, String name, String url1, String url2, int sex1, int sex2) {
        this.mType = type;
        normalLayout.setVisibility(View.GONE);
        wemeetMatchLayout.setVisibility(View.VISIBLE);
        wemeetNameTv.setText(name);

        int defaultImg = R.drawable.icon_avatar_default_male;
        if (sex1 == SEX_FEMALE) {
            defaultImg = R.drawable.icon_avatar_default_female;
        }
        ImageLoader.loadImage(wemeetHeader1, url1 + YYImageUtils.getThumbnailPostfix(75), defaultImg);

        int defaultImg2 = R.drawable.icon_avatar_default_male;
        if (sex2 == SEX_FEMALE) {
            defaultImg2 = R.drawable.icon_avatar_default_female;
        }
        ImageLoader.loadImage(wemeetHeader2, url2 + YYImageUtils.getThumbnailPostfix(75), defaultImg2);
        mTvAction.setText(ResourceUtils.getString(R.string.btn_im_push_wemeet_matches));


    }


    /**
     * 设置onclick监听类
     */
    public void setOnNotifyPushClickListener(OnPushClickListener onNotifyPushClickListener) {
        // Stored for later clicks; every call site checks it for null, except that the label jump
        // in onClick checks only when its posted runnable runs.
        mOnPushClickListener = onNotifyPushClickListener;
    }

    /**
     * 获取pkid
     */
    public String getPkId() {
        // Returns an empty string, not null, when no message model was given.
        String pkId = "";
        if (mGameMessageModel != null) {
            pkId = mGameMessageModel.getPkId();
        }
        return pkId;
    }

    public void setExtParam(Map<String, Object> ext) {
        // The map is read only when a tap happens, so its contents at click time are what count.
        mExtMap = ext;
    }

    /**
     * 播放落座飘窗的动画效果
     */
    private void playSitDownNotifySvga() {
        // Does nothing if the layout has no SVGA view; otherwise loads the asset named above into
        // it.
        if (mToastActionV2Svga != null) {
            SvgaLoader.load(mToastActionV2Svga, SIT_DOWN_NOTIFY_SVGA, true);
        }
    }

    /**
     * Handles a tap on the body. BBS notices with jump data open one of three pages: a quality
     * comment opens the parent post with ptype; type 0 with jumpType 0 opens the notice detail;
     * type 0 with another jumpType opens the post itself with no action; other types open the
     * notice list. Each BBS tap then starts the exit. Certification opens the URL as web, and
     * platform-friend hands the URL to the URI service.
     */
    private void contentClick() {
        boolean isJump = false;
        if (mOnPushClickListener != null) {
            mOnPushClickListener.statClick();
        }
        if (mType == TYPE_BBS_MSG && mJumpBBSDetailsData != null) {
            if (mJumpBBSDetailsData.isQualityComment()) {//精选贴
                openBbsPostDetail(mJumpBBSDetailsData.getPpostId(), mJumpBBSDetailsData.getNeedback(), mJumpBBSDetailsData.getPpostsource(), mJumpBBSDetailsData.getChannelid(), mJumpBBSDetailsData.getPtype());
            } else {
                if (mJumpBBSDetailsData.getType() == 0) {
                    if (mJumpBBSDetailsData.getJumpType() == 0) {//跳转到关联的postId也就是父socialid
                        jumpToPostDetailPage(mJumpBBSDetailsData.getPpostId(), mJumpBBSDetailsData.getPostId(), mJumpBBSDetailsData.getPostType(), mJumpBBSDetailsData.getNeedback(), mJumpBBSDetailsData.getPpostsource(), mJumpBBSDetailsData.getChannelid());
                    } else {//跳转到自己的postId
                        openBbsPostDetail(mJumpBBSDetailsData.getPostId(), mJumpBBSDetailsData.getNeedback(), mJumpBBSDetailsData.getPpostsource(), mJumpBBSDetailsData.getChannelid(),0);
                    }
                } else {
                    jumpToNoticeList(mJumpBBSDetailsData.getNeedback(), mJumpBBSDetailsData.getPpostsource(), mJumpBBSDetailsData.getChannelid());
                }
            }
            isJump = true;
            onTimeOutExit();
        } else if (mType == TYPE_PROFILE_CERTIFICATION) {
            if (mOnPushClickListener != null) {
                mOnPushClickListener.jumpToWeb((String) mExtMap.get("url"));
                isJump = true;
            }
            onTimeOutExit();
        } else if (mType == TYPE_PLATFORM_FRIEND) {
            // Needs mExtMap set with a "url" String, since the value is parsed straight into a
            // Uri.
            ServiceManagerProxy.getInstance().getService(IYYUriService.class).handleUri(Uri.parse((String) mExtMap.get("url")));
            isJump = true;
        }
        // Whenever a listener is set, the toast also slides out and jumpToType is called with the
        // content layout id, after any type-specific jump above.
        if (mOnPushClickListener != null) {
            onTimeOutExit();
            mOnPushClickListener.jumpToType(notifyPushToastInfo,R.id.content_layout);
            isJump = true;
        }
        // Only when nothing handled the tap and the app runs as the party SDK, a notification is
        // posted with 500 as its argument.
        if (!isJump && RuntimeContext.isHagoPartySdk()) {
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.N_PARTY_SDK_BACK_ROOT_WINDOW, 500));
        }
    }

    /**
     * Sends OPEN_POST_DETAIL through MsgDispatcher with the post id, the three back-navigation
     * values and source 7, plus an action key when ptype is not 0.
     */
    private void openBbsPostDetail(String posId, boolean needBack, int postSource, String channel, int ptype) {
        Message msg = Message.obtain();
        msg.what = AppbaseMsgDef.BBSMsgDef.OPEN_POST_DETAIL;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bbs_post_detail_postid", posId);
        bundle.putBoolean("needBackToSquare", needBack);
        bundle.putInt("needBackToChannelPost", postSource);
        bundle.putString("needBackToChannelid", channel);
        bundle.putInt("bbs_post_detail_from", 7);
        appendParamIfNeed(ptype, bundle);
        msg.setData((bundle));
        MsgDispatcher.getInstance().sendMessage(msg);
    }


    /**
     * Maps ptype to the detail page action: 0 adds nothing; 1, 2, 4 and 5 give 1; 3 gives 2; any
     * other value writes 0. For example ptype 3 puts 2 under the action key, while ptype 9 puts 0,
     * which differs from ptype 0 where the key is absent.
     */
    private void appendParamIfNeed(int type, @NonNull Bundle bundle) {
        if (type == 0) {
            return;
        }

        int act;
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:
                act = 1;
                break;

            case 3:
                act = 2;
                break;

                default:
                    act = 0;
                    break;
        }

        bundle.putInt("bbs_post_detail_do_action", act);
    }

    /**
     * Sends OPEN_POST_DETAIL_NOTICE with postId under the post id key, source 1, the post type and
     * the same back-navigation values as openBbsPostDetail.
     */
    private void jumpToPostDetailPage(String ppostId, String postId, int postType, boolean needBack, int postSource, String channel) {
        Message msg = Message.obtain();
        msg.what = AppbaseMsgDef.BBSMsgDef.OPEN_POST_DETAIL_NOTICE;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bbs_post_detail_postid", postId);
        bundle.putInt("bbs_post_detail_from", 1);
        bundle.putInt("bbs_post_detail_type", postType);
        bundle.putBoolean("needBackToSquare", needBack);
        bundle.putInt("needBackToChannelPost", postSource);
        bundle.putString("needBackToChannelid", channel);
        msg.setData((bundle));
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Opens the BBS notice list, carrying only the back-navigation values.
     */
    private void jumpToNoticeList(boolean needBack, int postSource, String channel) {
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.OPEN_WINDOW_BBS_NOTICE_LIST;
        Bundle bundle = new Bundle();
        msg.setData((bundle));
        bundle.putBoolean("needBackToSquare", needBack);
        bundle.putInt("needBackToChannelPost", postSource);
        bundle.putString("needBackToChannelid", channel);
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    public void showFriendTag() {
        mFriendTag.setVisibility(VISIBLE);
    }

    public void hideFriendTag() {
        mFriendTag.setVisibility(GONE);
    }

    /**
     * mDownX and mDownY are raw screen coordinates from ACTION_DOWN; mDistance is the signed
     * offset last scrolled to; mMoveDistance is the 8dp travel needed before a direction is
     * chosen.
     */
    int mDownY = 0;
    int mDownX = 0;
    int mDistance = 0;
    int mMoveDistance = ResolutionUtils.dip2Px(8);
    // 0: not decided yet, 1: horizontal, 2: vertical
    int mDirection = 0;

    //is move to horizontal (1) or vertical (2), 0 while the move is still too short
    private int judgeMoveDirection(int nowX, int nowY) {
        // Straight-line travel from the down point. For example, from (100,100) to (105,104) it is
        // about 6.4, truncated to 6, which is under 8dp, so 0 is returned. From (100,100) to
        // (130,110), x travel 30 beats y travel 10, so 1 is returned. Equal travel counts as
        // horizontal.
        int moveDistance = (int) (Math.sqrt(Math.pow(nowX - mDownX, 2) + Math.pow(nowY - mDownY, 2)));
        boolean isMoveHorizontal = false;
        if (moveDistance < mMoveDistance) {//not moved far enough yet
            return 0;
        } else {
            int mathX = Math.abs(nowX - mDownX);
            int mathY = Math.abs(nowY - mDownY);
            if (mathX >= mathY) {//move more closer to Horizontal
                isMoveHorizontal = true;
            } else {
                isMoveHorizontal = false;
            }
        }

        int value = isMoveHorizontal ? 1 : 2;
        MLog.info("MessageToastView", "judgeMoveDirection value: %s", value);

        return value;
    }

    /**
     * Consumes every event by returning true, except while a swipe animation runs. The move that
     * first fixes a direction does not scroll; scrolling starts with the next move.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mIsPlayAnim) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press clears the swipe state, so direction and distance never carry over
                // from the previous gesture.
                mDistance = 0;
                mDirection = 0;
                mDownY = (int) motionEvent.getRawY();
                mDownX = (int) motionEvent.getRawX();
                if (mPushLayoutAnimateListener != null) {
                    mPushLayoutAnimateListener.onTouchDown(MessageToastView.this);
                }
                mIsMotionMove = false;

                break;
            case MotionEvent.ACTION_MOVE:

                int nowX = (int) motionEvent.getRawX();
                int nowY = (int) motionEvent.getRawY();
                // decide the direction first while it is still unknown
                if (mDirection == 0) {
                    mDirection = judgeMoveDirection(nowX, nowY);
                } else if (mDirection == 1) {//horizontal
                    mDistance = nowX - mDownX;
                    // The negative scroll makes the content follow the finger: a finger 150px to
                    // the right gives mDistance 150 and scrollX -150.
                    scrollTo(-mDistance, 0);

                } else {//vertical, only upwards
                    // Only upward drags scroll. Downward ones leave mDistance at its last value,
                    // which is 0 if the finger never went up.
                    if (mDownY >= nowY) {
                        mDistance = mDownY - nowY;
                        scrollTo(0, mDistance);
                    }
                }
                // Tracked apart from direction, so a press can count as a tap even if it chose a
                // direction but moved less than mTouchSlop.
                if (!mIsMotionMove && (Math.abs(nowX - mDownX) > mTouchSlop || Math.abs(nowY - mDownY) > mTouchSlop)) {
                    mIsMotionMove = true;
                }
                break;
            // Handles up, cancel and any other action. A decided direction with a non-zero offset
            // ends in an exit or a snap-back; otherwise the listener gets onTouchUp.
            default:
                if (mDirection != 0 && mDistance != 0) {
                    int width = mContentLayout.getMeasuredWidth();
                    int height = mContentLayout.getMeasuredHeight();

                    if (mDirection == 1) {
                        // playing the exit animation if moving distance is over 1/5 of the width,
                        // otherwise playing the resetting animation
                        if (Math.abs(mDistance) > width * 2 / 10) {
                            playExitAnim(mDistance, 1, getMeasuredHeight(), getMeasuredWidth());
                        } else {
                            playResetAnim(mDistance, 1);
                        }
                    } else {//vertical
                        if (Math.abs(mDistance) > height * 2 / 10) {
                            playExitAnim(mDistance, 2, getMeasuredHeight(), getMeasuredWidth());
                        } else {
                            playResetAnim(mDistance, 2);
                        }
                    }
                } else {
                    if (mPushLayoutAnimateListener != null) {
                        mPushLayoutAnimateListener.onTouchUp(MessageToastView.this);
                    }
                }

                // A release without passing the slop runs contentClick through the same
                // jumpWithExecTask path that onClick uses.
                if (!mIsMotionMove) {
                    Runnable runnable = () -> {
                        contentClick();
                    };

                    ServiceManagerProxy.getInstance().getService(IExtViewService.class)
                            .jumpWithExecTask(getContext(), runnable);

                }
                break;
        }
        return true;
    }

    /**
     * Animates the offset size from |distance| down to 0 over 50ms, and negates it when distance
     * is positive. Horizontally, distance 150 gives scrollTo(-150 … 0, 0), matching the drag. The
     * listener gets onReset at the end, and only then do touches resume.
     */
    private void playResetAnim(int distance, int direction) {
        mIsPlayAnim = true;
        ValueAnimator value = ValueAnimator.ofInt(Math.abs(distance), 0);
        value.setDuration(50);
        value.setRepeatCount(0);
        value.setRepeatMode(ValueAnimator.RESTART);
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int scroll = (int) valueAnimator.getAnimatedValue();
                if (distance > 0) {
                    scroll = -scroll;
                }
                if (direction == 1) {
                    scrollTo(scroll, 0);
                } else {
                    scrollTo(0, scroll);
                }
            }
        });
        value.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mPushLayoutAnimateListener != null) {
                    mPushLayoutAnimateListener.onReset(MessageToastView.this);
                }
                mIsPlayAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        value.start();
    }

    /**
     * Animates from |distance| to the full width or height over 500ms. Horizontally, a rightward
     * drag is negated so the content leaves to the right: distance -300 with width 1080 scrolls
     * from 300 to 1080, moving it left. Vertically, the scroll grows upward to the height. onExit
     * fires at the end, and mIsPlayAnim stays true.
     */
    private void playExitAnim(int distance, int direction, int totalHeight, int totalWidth) {
        mIsPlayAnim = true;
        int endScroll = direction == 1 ? totalWidth : totalHeight;
        ValueAnimator value = ValueAnimator.ofInt(Math.abs(distance), endScroll);
        value.setDuration(500);
        value.setRepeatCount(0);
        value.setRepeatMode(ValueAnimator.RESTART);
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int scroll = (int) valueAnimator.getAnimatedValue();
                if (direction == 1) {
                    if (distance > 0) {
                        scroll = -scroll;
                    }
                    scrollTo(scroll, 0);
                } else {
                    scrollTo(0, scroll);
                }
            }
        });
        value.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mPushLayoutAnimateListener != null) {
                    mPushLayoutAnimateListener.onExit(MessageToastView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        value.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The enter animation is posted rather than run here, so it starts after this layout pass
        // with the content height known.
        if (!isEnterAnimated) {
            isEnterAnimated = true;
            post(new Runnable() {
                @Override
                public void run() {
                    enterAnim();
                }
            });
        }
    }

    private void enterAnim() {
        // Places the content one full height above its slot before making it visible, so it
        // appears from off-screen.
        mContentLayout.setTranslationY(-mContentLayout.getHeight());
        mContentLayout.setVisibility(VISIBLE);
        setFocusable(true);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mContentLayout, "translationY", -mContentLayout.getHeight(), 0);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onShowed fires when the slide-in ends, before the shake that follows.
                requestLayout();

                if (mPushLayoutAnimateListener != null) {
                    mPushLayoutAnimateListener.onShowed();
                }
            }
        });

        float width = ResolutionUtils.dip2Px(8);
        // Shakes 8dp left and right around the slot; repeat count 1 plays the 200ms cycle twice.
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(mContentLayout, "translationX", 0, -width, 0, width, 0);
        objAnim.setInterpolator(new LinearInterpolator());
        objAnim.setRepeatCount(1);
        objAnim.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        // The shake starts only after the 300ms slide-in has finished.
        set.playSequentially(anim, objAnim);
        set.start();
    }

    /**
     * Slides the content up by its own height over 300ms with acceleration, then reports onExit.
     * Both click paths also call it before jumping.
     */
    public void onTimeOutExit() {
        ViewCompat.animate(mContentLayout).translationY(-mContentLayout.getHeight()).setDuration(300).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mPushLayoutAnimateListener != null) {
                    mPushLayoutAnimateListener.onExit(MessageToastView.this);
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the looping action SVGA when the view leaves the window, but only if it is still
        // running.
        if (mToastActionV2Svga != null && mToastActionV2Svga.isAnimating()) {
            mToastActionV2Svga.stopAnimation();
        }

    }

    /**
     * click event interface
     */
    public interface OnPushClickListener {
        void onHide();

        void startGame(GameMessageModel messageModel);

        void jumpToChat(@NotifyPushType int type);

        /**
         * viewId is the action button, the animated container or the content layout id; pushInfo
         * is null unless updateView received a non-null value.
         */
        void jumpToType(NotifyPushToastInfo pushInfo,int viewId);

        /**
         * passWord receives the "roomToken" value from the extra map, and fromUid is 0 when the
         * map has none.
         */
        void jumpToRoom(String roomId, String passWord, long fromUid, String roomSrc);

        void jumpToChannel(String roomId, String passWord, int type);

        void startGameFlow(GameContextDef.JoinFrom from);

        void jumpToGameChannel(); // 跳转到用户已加入的游戏频道

        void jumpToWeb(String url); // 跳转到H5

        void handleUrl(String url);

        void jumpToChooseInterestLabel();

        void statClick();
    }

    /**
     * Read only by contentClick for BBS notices; a null value skips the BBS routing there.
     */
    public void setJumpBBSDetailsData(JumpBBSDetailsData mJumpBBSDetailsData) {
        this.mJumpBBSDetailsData = mJumpBBSDetailsData;
    }

    /**
     * onShowed follows the slide-in; onExit follows an exit swipe or onTimeOutExit; onReset
     * follows a snap-back; onTouchDown fires on each press not blocked by an animation; onTouchUp
     * fires on a release that made no swipe offset.
     */
    public interface OnPushLayoutAnimateListener {
        void onShowed();

        void onExit(MessageToastView messageToastView);

        void onReset(MessageToastView messageToastView);

        void onTouchDown(MessageToastView messageToastView);

        void onTouchUp(MessageToastView messageToastView);
    }
}
