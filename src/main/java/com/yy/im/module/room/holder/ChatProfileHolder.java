/*
 * Binds a chat message to a profile card showing the sender's avatar, nickname, age with gender
 * styling, location, signature, send time and a latest-honor badge, and reports show and click
 * analytics. setData reads the user info the service returns, asking the server when its ver is 0,
 * and then starts the album, Instagram-photo and honor requests. Each of these four loads sets its
 * own flag and calls reportProfileCardShow, which sends the show event once all four flags are set
 * and then clears them. URLs from both photo requests build up in urlList, which drives the
 * overlap indicator and the photo count in both events.
 */
package com.yy.im.module.room.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.yy.appbase.honor.HonorInfo;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnAlbumCallback;
import com.yy.appbase.service.callback.OnGetInsPhotosCallback;
import com.yy.appbase.service.callback.OnGetLatestHonorCallback;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.utils.LayoutUtil;
import com.yy.appbase.ui.widget.image.RoundConerImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.hiyo.user.base.honor.HonorIntroPopupwindow;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Views and gender drawables are looked up once per holder and reused on every setData; the flags,
 * userInfo, urlList and mHonorInfo are per-bind state written by the async callbacks.
 */
@DontProguardClass
public class ChatProfileHolder extends ChatBaseHolder implements View.OnClickListener {

    private YYRelativeLayout rlytCard;
    private YYRelativeLayout rlytCardInfo;// 资料界面
    private YYTextView tvUserName;// 昵称
    private YYTextView tvAge;// 年龄
    private YYTextView tvAddress;// 所在地
    private YYTextView tvTime;// 时间
    private YYTextView tvSign;
    private YYImageView viewBg;// 背景
    private YYImageView ivOverlap;
    private RoundConerImageView ivAvatar;// 头像
    private RecycleImageView ivHonor;// 荣耀

    private Drawable drawableFemale;
    private Drawable drawableMale;

    private IUserInfoService userInfoService;
    /**
     * Uid of the message most recently bound; the user-info and album callbacks compare against it
     * so results for a message the holder no longer shows are dropped.
     */
    private long mUid;

    private List<String> urlList;
    private HonorInfo mHonorInfo;

    //for  profile card show
    private boolean isGetphotos = false;
    /**
     * Together with isGetphotos, these four flags record which async load has finished for the
     * current bind; reportProfileCardShow needs all of them true.
     */
    private boolean isGetHonrInfo = false;
    private boolean isgetInstagramPhotos = false;
    private boolean isgetUserInfo = false;
    private UserInfoKS userInfo;

    public ChatProfileHolder(View itemView, IMvpContext outerEventHandlerProvider) {
        super(itemView, outerEventHandlerProvider);

        rlytCard = itemView.findViewById(R.id.rlyt_card);
        rlytCardInfo = itemView.findViewById(R.id.rlyt_card_info);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvUserName = itemView.findViewById(R.id.tv_user_name);
        tvAge = itemView.findViewById(R.id.tv_user_age);
        tvSign = itemView.findViewById(R.id.tv_sign);
        tvAddress = itemView.findViewById(R.id.tv_user_address);
        tvTime = itemView.findViewById(R.id.tv_time);
        viewBg = itemView.findViewById(R.id.iv_profile_card_bg);
        ivOverlap = itemView.findViewById(R.id.iv_overlap);
        ivHonor = itemView.findViewById(R.id.iv_user_honor);

        drawableFemale = ResourceUtils.getDrawable(R.drawable.icon_female_white);
        drawableFemale.setBounds(0, 0, drawableFemale.getIntrinsicWidth(), drawableFemale.getIntrinsicHeight());
        drawableMale = ResourceUtils.getDrawable(R.drawable.icon_male_white);
        drawableMale.setBounds(0, 0, drawableMale.getIntrinsicWidth(), drawableMale.getIntrinsicHeight());

    }

    /**
     * Factory used by the list adapter: each holder gets the profile-card layout, inflated without
     * attaching to the parent, and the shared MVP context.
     */
    public static BaseItemBinder<ChatMessageData, ChatProfileHolder> getBinder(IMvpContext context){
        return new BaseItemBinder<ChatMessageData, ChatProfileHolder>() {
            @Override
            @NonNull
            protected ChatProfileHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatProfileHolder(inflater.inflate(R.layout.layout_item_im_profile_info_card, parent, false), context);
            }
        };
    }

    @Override
    public void setData(final ChatMessageData data) {
        super.setData(data);
        IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
        UserInfoKS bean = service.getUserInfo(data.message.getUid());
        mUid = data.message.getUid();
        // A ver of 0 is treated as not yet loaded: the card is filled only when the server
        // answers, and only if mUid still equals this message's uid.
        if (bean.ver == 0) {
            service.requestUserInfoFromServer(mUid, new OnKSProfileListCallback() {
                @Override
                public void onUISuccess(@NonNull List<UserInfoKS> userInfoKSList) {
                    if(userInfoKSList != null && !userInfoKSList.isEmpty() && data.message.getUid() == mUid){
                        fillUserInfo(data, userInfoKSList.get(0));
                    }
                }

                @Override
                public void onError(String requestId, long uid) {

                }
            });
        }else{
            fillUserInfo(data, bean);
        }

        // If this lookup yields null, getPhotos and handleHonor both return at once, so their
        // flags are never set and no show event is sent for this bind.
        userInfoService = getServiceManager().getService(IUserInfoService.class);
        getPhotos();
        handleHonor();


    }

    private void fillUserInfo(ChatMessageData data, UserInfoKS bean){
        // The flag is set before reportProfileCardShow so that user info can be the last of the
        // four loads to complete and still trigger the event.
        isgetUserInfo = true;
        userInfo = bean;
        reportProfileCardShow();
        showAvatar(ivAvatar, getUserInfo(bean.uid));
        setFormatTimeInfo(tvTime, data);
        tvUserName.setText(bean == null ? "" : bean.nick);

        // Tagging all four views with the message lets the single onClick handler recover it
        // whichever part of the card is tapped.
        ivAvatar.setTag(R.id.chat_message_data, data);
        viewBg.setTag(R.id.chat_message_data, data);
        rlytCardInfo.setTag(R.id.chat_message_data, data);
        rlytCard.setTag(R.id.chat_message_data, data);

        ivAvatar.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        rlytCardInfo.setOnClickListener(this);
        rlytCard.setOnClickListener(this);

        tvAge.setTypeface(FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
        tvAddress.setTypeface(FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));

        if (TextUtils.isEmpty(bean.sign)) {
            tvSign.setVisibility(View.GONE);
        } else {
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setText(bean.sign);
        }

        // Location is hidden only when the info is loaded (ver above 0) and hideLocation is 1;
        // otherwise the view is shown with text or a placeholder.
        if (bean.ver > 0 && bean.hideLocation == 1) {
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
            // An empty city shows the no-location placeholder; otherwise the city text is shown.
            if (FP.empty(bean.city)) {
                tvAddress.setText(R.string.profile_no_location);
            } else {
                String displayCity = bean.city;
                if (!TextUtils.isEmpty(displayCity)) {
                    tvAddress.setText(displayCity);
                } else if (!FP.empty(bean.lastLoginLocation)) {
                    tvAddress.setText(bean.lastLoginLocation);
                } else {
                    tvAddress.setText(R.string.profile_no_location);
                }
            }
        }
        // Unloaded info (ver 0) and female users both get the pink badge, female icon and female
        // background; any other sex value gets the blue and male variants. Age comes from the
        // birthday and is printed as a plain integer with %d.
        if (bean.ver == 0 || bean.sex == UserInfoKS.FEMALE) {
            tvAge.setText(StringUtils.formatWitUSLocal("%d", DateUtils.getAge(bean == null ? "" : bean.birthday)));
            LayoutUtil.setCompoundDrawablesRelativeWithIntrinsicBounds(tvAge, drawableFemale, null, null, null);
            tvAge.setBackgroundResource(R.drawable.bg_pink_corner);
            viewBg.setImageResource(R.drawable.ico_im_profile_card_female_bg);
        } else {
            tvAge.setText(StringUtils.formatWitUSLocal("%d", DateUtils.getAge(bean.birthday)));
            LayoutUtil.setCompoundDrawablesRelativeWithIntrinsicBounds(tvAge, drawableMale, null, null, null);
            tvAge.setBackgroundResource(R.drawable.bg_blue_corner);
            viewBg.setImageResource(R.drawable.ico_im_profile_card_male_bg);
        }
    }

    /**
     * A new urlList is made on each bind before both requests start, so the album and Instagram
     * results are added to the same fresh list and the count reflects both.
     */
    private void getPhotos() {
        if (userInfoService == null) {
            return;
        }

        urlList = new ArrayList<>();

        userInfoService.requestAlbum(mUid, new OnAlbumCallback() {
            @Override
            public void onUISuccess(List<String> albums, long whosAlbum) {
                // An album answer for another uid is ignored and isGetphotos stays false.
                if (whosAlbum == mUid) {
                    updateAvatarOvetlapStatus(albums);
                    isGetphotos = true;
                    reportProfileCardShow();

                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }

            @Override
            public void onResponseError(int code, String msg, String call) {
            }
        });
        userInfoService.getInstagramPhotos(mUid, new OnGetInsPhotosCallback() {
            @Override
            public void onGetInsStatusSuccess(List<String> bigList, List<String> smallList) {
                // Only the big-size Instagram URLs are added to urlList; the small list is not
                // used.
                updateAvatarOvetlapStatus(bigList);
                isgetInstagramPhotos = true;
                reportProfileCardShow();
            }


            @Override
            public void onError(Call call, Exception e, int code) {
            }

            @Override
            public void onResponseError(int code, String msg, String call) {
            }
        });
    }

    /**
     * Appends the given URLs and shows the overlap image while the list holds at least one. For
     * example, 2 album URLs followed by an empty Instagram list leaves 2 entries and the overlap
     * visible; null lists add nothing.
     */
    private void updateAvatarOvetlapStatus(List<String> albums) {
        if (albums != null) {
            urlList.addAll(albums);
        }

        if (urlList != null && !urlList.isEmpty()) {
            ivOverlap.setVisibility(View.VISIBLE);
        } else {
            ivOverlap.setVisibility(View.GONE);
        }
    }

    private void handleHonor() {
        if (userInfoService == null) {
            return;

        }
        // Hidden up front so a reused holder does not show the previous user's badge while the new
        // honor is loading.
        ivHonor.setVisibility(View.GONE);

        userInfoService.getLatestHonor(mUid, new OnGetLatestHonorCallback() {
            @Override
            public void onLatestHonorSuccess(HonorInfo honorInfo) {
                // Badge update, flag and mHonorInfo writes are posted to the main thread, because
                // initHonor changes views.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initHonor(honorInfo);
                        isGetHonrInfo = true;
                        mHonorInfo = honorInfo;
                        reportProfileCardShow();
                    }
                });
            }

            @Override
            public void onLatestHonorError() {

            }


            @Override
            public void onError(Call call, Exception e, int code) {

            }

            @Override
            public void onResponseError(int code, String msg, String call) {

            }
        });
    }

    /**
     * Sends the show event only after all four loads finish for the bind. act_photo_num is urlList
     * size plus one, so 2 album URLs and 1 Instagram URL give "4"; honor_id is 0 when no honor was
     * returned. The flags are cleared afterwards, so another event needs all four loads to
     * complete again.
     */
    private void reportProfileCardShow() {
        if (isGetHonrInfo && isGetphotos && isgetInstagramPhotos && isgetUserInfo && userInfo != null) {

            HiidoEvent event = HiidoEvent.obtain()
                    .eventId("20023799")
                    .put("function_id", "profile_card_show")
                    .put("act_photo_num", "" + (FP.size(urlList) + 1))
                    .put("act_uid", String.valueOf(userInfo.uid));
            if (mHonorInfo != null) {
                event.put("honor_id", String.valueOf(mHonorInfo.getId()));
            } else {
                event.put("honor_id", String.valueOf(0));
            }

            HiidoStatis.reportEvent(event);

            isgetUserInfo = false;
            isgetInstagramPhotos = false;
            isGetphotos = false;
            isGetHonrInfo = false;

        }
    }


    /**
     * With no honor the name width wraps its text and the badge is hidden; with an honor the name
     * is set to match the parent, and the badge is shown, tagged and loaded from its small icon.
     */
    private void initHonor(HonorInfo honor) {
        if (honor == null) {
            ivHonor.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParam = tvUserName.getLayoutParams();
            layoutParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            tvUserName.setLayoutParams(layoutParam);
        } else {
            ViewGroup.LayoutParams layoutParam = tvUserName.getLayoutParams();
            layoutParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            tvUserName.setLayoutParams(layoutParam);
            ivHonor.setVisibility(View.VISIBLE);
            // The honor is stored on the view and read back in the click handler, so the popup
            // shows the name and description of the honor last set.
            ivHonor.setTag(honor);
            ivHonor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HonorIntroPopupwindow(v.getContext()).showHonorPopup(v, ((HonorInfo)v.getTag()).getName(), ((HonorInfo)v.getTag()).getDesc());
                }
            });
            ImageLoader.loadImage(ivHonor, honor.getSicon());
        }
    }

    /**
     * Reports a click event and opens the sender's profile through the event callback, passing
     * source code 8. act_photo_num is added only when urlList exists, using the same size-plus-one
     * count as the show event; honor_id falls back to 0.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.chat_message_data);
        if (obj instanceof ChatMessageData) {

            ChatMessageData chatMessageData = (ChatMessageData) obj;
            HiidoEvent event = HiidoEvent.obtain()
                    .eventId("20023799")
                    .put("function_id", "profile_card_click")
                    .put("act_uid", String.valueOf(chatMessageData.message.getUid()));
            if (urlList != null) {
                event.put("act_photo_num", "" + (FP.size(urlList) + 1));
            }
            if (mHonorInfo != null) {
                event.put("honor_id", String.valueOf(mHonorInfo.getId()));
            } else {
                event.put("honor_id", String.valueOf(0));
            }

            HiidoStatis.reportEvent(event);

            if (getEventCallback() != null) {
                getEventCallback().onUserAvatarClick(chatMessageData.message.getUid(), 8);
            }
        }

    }

}
