/*
 * Android data-binding adapters for the IM chat list, contact list and friend-search rows. Layout
 * attributes name static methods here, and the binding library picks between overloads by view
 * type and value type. Most adapters either fill a view from a model item (avatars, online
 * markers, follow buttons, time labels, game download progress) or install a click listener. Those
 * listeners route work in three ways: a global NotificationCenter notification, a MsgDispatcher
 * message, or a service looked up through ServiceManagerProxy or the session's own service
 * manager. Many listeners also report an analytics event. The only shared state is one static date
 * formatter used by setNewStrangeTime.
 */
package com.yy.im.viewmodel;

import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.DpToPxDef;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.widget.horizontallist.HListView;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.appbase.user.UserMedalBubbleUtil;
import com.yy.appbase.util.ZodiacUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.svga.YYSvgaImageView;
import com.yy.hiyo.channel.base.DR;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.EntryInfo;
import com.yy.hiyo.channel.base.FirstEntType;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.create.CreateChannelParams;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.widget.GameDownloadingView;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.follow.FollowerUtils;
import com.yy.hiyo.relation.base.follow.view.FollowView;
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;
import com.yy.hiyo.wallet.base.IAdService;
import com.yy.im.R;
import com.yy.im.model.AdChatSession;
import com.yy.im.model.ChatSession;
import com.yy.im.model.GamePublicChatSession;
import com.yy.im.model.GamePublicEntranceSession;
import com.yy.im.model.GamePushChatSession;
import com.yy.im.model.IContact;
import com.yy.im.model.SearchFriend;
import com.yy.im.model.SingleChatSession;
import com.yy.im.model.UserInfoViewItem;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.ui.adapter.DataBindingListAdapter;
import com.yy.im.ui.widget.MutipleAvatarView;
import com.yy.socialplatformbase.callback.IAdCallback;
import com.yy.socialplatformbase.data.AdEntity;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A static-only holder. Each method runs when its attribute value changes in a bound layout, and
 * overloads that share an attribute name are told apart only by their parameter types.
 */
public class ViewBindingUtils {
    private static final String TAG = "ViewBindingUtils";

    /**
     * Binds the avatar in a friend-search row. The touch listener gives press feedback by dimming
     * the view to 60% alpha on down and restoring it on up or cancel. It returns false so the
     * event is not consumed and the click listener below still fires.
     */
    @BindingAdapter("goToUserPage")
    public static void goToUserPage(final CircleImageView v, final SearchFriend searchFriend) {
        if (v == null) {
            return;
        }

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add-more placeholder row opens the add-friends page instead of a profile. A
                // null item makes the tap do nothing.
                if (searchFriend != null && searchFriend.getViewState() == SearchFriend.STATE_ADD_MORE) {

                    MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE);

                } else if (searchFriend != null) {
                    // The profile page is opened through a global notification whose bean carries
                    // the uid, the search show source, source 1 and the SearchFriend itself as the
                    // extra object.
                    ProfileReportBean profileReportBean = new ProfileReportBean();
                    profileReportBean.setUid(searchFriend.getUid());
                    profileReportBean.setShowSource(ProfileReportBean.ShowSource.getSearch());
                    profileReportBean.setExtObject(searchFriend);
                    profileReportBean.setSource(1);
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, profileReportBean));
                }
            }
        });
    }

    /**
     * Installs a listener that does nothing on tap, which replaces any listener set earlier on
     * this layout.
     */
    @BindingAdapter("goExplore")
    public static void goExplore(final YYLinearLayout v, final ChatSession chatSession) {
        if (v == null) {
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Game public, game entrance and game push sessions get their listener cleared rather than
     * left alone, so a reused avatar view does not keep a handler from an earlier row.
     */
    @BindingAdapter("goToUserPage")
    public static void goToUserPage(final MutipleAvatarView v, final ChatSession chatSession) {
        if (v == null || chatSession instanceof GamePublicChatSession || chatSession instanceof GamePublicEntranceSession || chatSession instanceof GamePushChatSession) {
            if (v != null)
                v.setOnClickListener(null);
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only single-chat sessions react to a tap; every other session type that reaches
                // this listener does nothing.
                if (chatSession != null && chatSession instanceof SingleChatSession) {
                    if (chatSession != null) {
                        // When the chat partner is in a room with a non-empty channel id, the tap
                        // enters that room with entry 145 and IM entry info instead of opening the
                        // profile.
                        if ((chatSession.getUserOnlineDBBean() != null && chatSession.getUserOnlineDBBean().isInRoom() && !TextUtils.isEmpty(chatSession.getUserOnlineDBBean().getChannelId()))) {
                            EnterParam param = EnterParam.of(chatSession.getUserOnlineDBBean().getChannelId())
                                .entry(145)
                                .entryInfo(new EntryInfo(FirstEntType.IM, "1", "2"))
                                .build();
                            ServiceManagerProxy
                                .getServiceManager().getService(IRoomService.class).enterRoom(
                                param);
                        } else {
                            // The profile fallback uses the chat-list show source and source 5, so
                            // the profile page can tell this origin from the search adapters,
                            // which use source 1.
                            ProfileReportBean profileReportBean = new ProfileReportBean();
                            profileReportBean.setUid(chatSession.getUid());
                            profileReportBean.setShowSource(ProfileReportBean.ShowSource.getChatList());
                            profileReportBean.setSource(5);
                            NotificationCenter.getGlobalInstance()
                                .notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, profileReportBean));
                        }
                    }
                    // Analytics is reported after either navigation path. Stranger chats and other
                    // single chats use different event ids but the same head_click function id.
                    if (chatSession.isStrangerChat()) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain()
                            .eventId("20023783")
                            .put("function_id", "head_click"));
                    } else {
                        HiidoStatis.reportEvent(HiidoEvent.obtain()
                            .eventId("20023781")
                            .put("function_id", "head_click"));
                    }
                }
            }
        });
    }

    /**
     * Binds the avatar in a contact-list row with the same 60% press dimming as the search avatar.
     * The dimming applies even when data is null.
     */
    @BindingAdapter("goToUserPage")
    public static void goToUserPage(final CircleImageView v, final UserInfoViewItem data) {
        if (v == null) {
            return;
        }

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null item ignores the tap, although the press dimming above still shows.
                if (data == null)
                    return;

                // A contact who is in a room with a channel id is sent into that room with entry
                // 186. The early return means no profile opens and no analytics event is reported
                // for this tap.
                if (data.getUserOnlineDBBean() != null && data.getUserOnlineDBBean().isInRoom() && data.getUserOnlineDBBean()
                    .getChannelId() != null) {
                    EnterParam enterParam = EnterParam.of(data.getUserOnlineDBBean().getChannelId()).entry(186)
                        .entryInfo(new EntryInfo(FirstEntType.IM, "-1", "-1")).build();
                    ServiceManagerProxy.getService(IRoomService.class).enterRoom(
                        enterParam
                    );
                    return;
                }

                // A uid of 10 opens nothing. Any other uid opens the profile with the friends show
                // source and source 5, then reports a head-click event.
                if (data != null && data.getUid() != 10) {
                    ProfileReportBean profileReportBean = new ProfileReportBean();
                    profileReportBean.setUid(data.getUid());
                    profileReportBean.setShowSource(ProfileReportBean.ShowSource.getFriends());
                    profileReportBean.setSource(5);
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, profileReportBean));
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20023789")
                        .put("function_id", "head_click"));
                }
            }
        });
    }

    /**
     * Routes taps the same way as the search-avatar overload but adds no press dimming. The view
     * must be non-null because it is used without a check.
     */
    @BindingAdapter("goToUserPage")
    public static void goToUserPage(final YYTextView v, final SearchFriend searchFriend) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (searchFriend != null && searchFriend.getViewState() == SearchFriend.STATE_ADD_MORE) {
                    MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE);

                } else if (searchFriend != null) {
                    ProfileReportBean profileReportBean = new ProfileReportBean();
                    profileReportBean.setUid(searchFriend.getUid());
                    profileReportBean.setShowSource(ProfileReportBean.ShowSource.getSearch());
                    profileReportBean.setExtObject(searchFriend);
                    profileReportBean.setSource(1);
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, profileReportBean));
                }
            }
        });
    }

    /**
     * Ignores the bound contact. A tap sends the add-friends message first and then reports the
     * analytics event.
     */
    @BindingAdapter("goToAddNewFriends")
    public static void goToAddNewFriends(final YYRelativeLayout rl, final IContact from) {

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE);
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023789").put("function_id", "add_friends_click"));
            }
        });
    }

    /**
     * The bound contact is not read. Tapping reports analytics and then asks for the
     * channel-creation page through a dispatched message.
     */
    @BindingAdapter("goToCreateChannel")
    public static void goToCreateChannel(final YYRelativeLayout rl, final IContact from) {


        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "contacter_create_channel_but_click"));

                // The Message comes from the platform pool. Its what field selects the handler,
                // and obj carries CreateChannelParams built with an empty first argument, the
                // my_channel_list origin and createFrom 3.
                Message message = Message.obtain();
                message.what = AppbaseMsgDef.ChannelMsgDef.OPEN_CHANNEL_CREATE;
                CreateChannelParams params = CreateChannelParams.obtain("", CreateChannelParams.From.my_channel_list);
                params.createFrom = 3;
                message.obj = params;
                MsgDispatcher.getInstance().sendMessage(message);
            }
        });
    }

    /**
     * Opens the contact quiz page through a global notification with no payload, then reports an
     * entry-click event with ent_id 2.
     */
    @BindingAdapter("goToContactQuiz")
    public static void goToContactQuiz(final YYRelativeLayout rl, final IContact from) {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.CONTACT_QUIZ_OPEN_PAGE));
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028337").put("function_id", "ent_click").put("ent_id", "2"));
            }
        });
    }


    /**
     * This adapter and the next three each forward one attribute straight to the composite avatar
     * view, with no null checks or conversion.
     */
    @BindingAdapter("avatars")
    public static void loadAvatars(MutipleAvatarView iv, List<String> avatar) {
        iv.setmAvatars(avatar);
    }

    @BindingAdapter("bgColor")
    public static void loadBgColor(MutipleAvatarView iv, int bgColor) {
        iv.setBgColor(bgColor);
    }

    @BindingAdapter("defaultAvatar")
    public static void loaddefaultAvatar(MutipleAvatarView iv, int defaultAvatar) {
        iv.setLocalResBg(defaultAvatar);
    }

    @BindingAdapter("avatarType")
    public static void loadAvatarType(MutipleAvatarView iv, int avatarType) {
        iv.setType(avatarType);
    }

    /**
     * Requests the small thumbnail by appending the suffix from YYImageUtils to the url before
     * handing it to ImageLoader.
     */
    @BindingAdapter("onLoadAvatar")
    public static void loadAvatar(RecycleImageView iv, String url) {
        ImageLoader.loadImage(iv, url + YYImageUtils.getThumbSmall());
    }

    /**
     * True selects the platform's default bold typeface and false the plain default, so any custom
     * typeface set earlier is replaced.
     */
    @BindingAdapter("boldText")
    public static void setTextBold(YYTextView tv, boolean bold) {
        tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @BindingAdapter("smallIcon")
    public static void setSmallIcon(RecycleImageView iv, int drawableId) {
        iv.setImageResource(drawableId);
    }

    /**
     * Loads a 75-size thumbnail. The placeholder is a fixed drawable for uid 10 and a sex-based
     * default avatar for everyone else. A null item leaves the view's current image in place.
     */
    @BindingAdapter("loadContactImg")
    public static void loadContactImg(CircleImageView iv, UserInfoViewItem item) {
        if (item != null) {

            int defaultAvatar = item.getUid() == 10 ? R.drawable.icon_public_msg_avatar : AvatarUtils.getDefaultAvatar(item.getSex());

            ImageLoader.loadImage(iv, item.getAvatarUrl() + YYImageUtils.getThumbnailPostfix(75),
                    defaultAvatar);
        }
    }

    /**
     * Trace of the cases. A null or offline status clears the image with resource 0. An online
     * user not in a room gets the small online dot. An online user in a room gets the dot only in
     * the runtime mode checked through RuntimeContext; otherwise the image is cleared.
     */
    @BindingAdapter("loadUserOnlineImg")
    public static void loadUserOnlineImg(YYImageView iv, UserOnlineDBBean onlineStatus) {
        if (onlineStatus != null && onlineStatus.isOnline()) {
            if (onlineStatus.isInRoom()) {
                if (RuntimeContext.isHagoPartySdk()) {
                    iv.setImageResource(R.drawable.shape_contact_user_status_online_small);
                } else {
                    iv.setImageResource(0);
                }
            } else {
                iv.setImageResource(R.drawable.shape_contact_user_status_online_small);
            }
        } else {
            iv.setImageResource(0);
        }
    }

    /**
     * The wave animation shows only for an online user who is in a room. The plugins radio_video,
     * multivideo and radio get the video wave, and any other plugin, including null, gets the
     * channel wave.
     */
    @BindingAdapter("loadOnlineSvga")
    public static void loadOnlineSvga(YYSvgaImageView iv, UserInfoViewItem data) {
        if (data != null && data.getUserOnlineDBBean() != null && data.getUserOnlineDBBean().isOnline() && data.getUserOnlineDBBean().isInRoom()) {
            iv.setVisibility(View.VISIBLE);
            DResource resource = null;
            if (StringUtils.equal(data.getUserOnlineDBBean().getChannelPlugin(), "radio_video") ||
                StringUtils.equal(data.getUserOnlineDBBean().getChannelPlugin(), "multivideo") ||
                StringUtils.equal(data.getUserOnlineDBBean().getChannelPlugin(), "radio")) {
                resource = DR.follow_avatar_in_video_wave;
            } else {
                resource = DR.follow_avatar_in_channel_wave;
            }
            DyResLoader.INSTANCE.loadSvga(iv, resource, true);
        } else {
            // The animation is stopped before the view is hidden, so a view that was animating for
            // an earlier row does not keep playing while gone.
            iv.stopAnimation();
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Only radio_video and multivideo count as live here. A radio plugin, which gets the video
     * wave in loadOnlineSvga, gets the voice-room icon in this adapter.
     */
    @BindingAdapter("loadUserStateInRoom")
    public static void loadUserStateInRoom(YYImageView iv, @Nullable UserOnlineDBBean onlineStatus) {
        if (onlineStatus != null && onlineStatus.isOnline() && onlineStatus.isInRoom()) {
            if ("radio_video".equals(onlineStatus.getChannelPlugin()) || "multivideo".equals(onlineStatus.getChannelPlugin())) {
                iv.setImageResource(R.drawable.im_page_online_state_live);
            } else {
                iv.setImageResource(R.drawable.im_page_online_state_voice_room);
            }
        } else {
            iv.setImageResource(0);
        }
    }

    /**
     * The logo view is shown only when the item has a non-empty logo url; otherwise it is set to
     * GONE so it takes no space.
     */
    @BindingAdapter("loadBBSLogo")
    public static void loadBBSLogo(RecycleImageView iv, UserInfoViewItem item) {
        if (item != null && !TextUtils.isEmpty(item.getBbsLogo())) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iv, item.getBbsLogo());
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * The bound item is not read. Any tap shows the medal bubble anchored on this image view.
     */
    @BindingAdapter("showBBSMedalToast")
    public static void showBBSMedalToast(RecycleImageView iv, UserInfoViewItem item) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMedalBubbleUtil.showBubble(iv);
            }
        });
    }

    /**
     * The add-more placeholder shows the add button drawable. Other rows load a 75-size thumbnail
     * with a sex-based default. A null item changes nothing.
     */
    @BindingAdapter("loadSearchFriendImg")
    public static void loadSearchFriendImg(CircleImageView iv, SearchFriend item) {
        if (item != null) {

            if (item.getViewState() == SearchFriend.STATE_ADD_MORE) {
                iv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_friendlist_add_btn));
            } else {
                ImageLoader.loadImage(iv, item.getAvatarUrl() + YYImageUtils.getThumbnailPostfix(75),
                        AvatarUtils.getDefaultAvatar(item.getSex()));
            }

        }
    }

    /**
     * Wires a follow button for a search result. The status listener disables the button once the
     * user is followed, so a followed result cannot be tapped again. A null item leaves the button
     * as it was.
     */
    @BindingAdapter("bindFollow")
    public static void bindFollow(FollowView iv, final SearchFriend item) {
        if (item != null) {
            iv.setFollowStatusListener((followStatus, oldStatus) -> iv.setEnabled(!followStatus.isFollow()));
            iv.setBoldStyle();
            // Enter type "19" is used both as the analytics follow_enter_type and, through
            // enterType2ePath, as the path passed to bindFollowStatus.
            final String enterType = String.valueOf(19);
            iv.setClickInterceptor(new IFollowClickInterceptor() {
                @Override
                public boolean interceptor(RelationInfo followStatus) {

                    // The event is chosen from the state before the tap: follow_click when not yet
                    // following and no_follow_click otherwise. The interceptor then returns false.
                    if (!followStatus.isFollow()) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "follow_click").put("follow_enter_type", enterType));
                    } else {
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "no_follow_click").put("follow_enter_type", enterType));
                    }
                    return false;
                }
            });
            iv.bindFollowStatus(item.getUid(), FollowerUtils.INSTANCE.enterType2ePath(enterType));
        }
    }

    /**
     * Age is computed from the birthday and formatted with a US locale. For example, age 25 with
     * city Paris gives "25 , Paris", and age 25 with an empty city gives just "25". A null item
     * leaves the text unchanged.
     */
    @BindingAdapter("bindText")
    public static void bindText(YYTextView iv, UserInfoViewItem item) {
        if (item != null) {
            if (StringUtils.isEmpty(item.getCity()))
                iv.setText(StringUtils.formatWitUSLocal("%d", DateUtils.getAge(item.getBirthday())));
            else {
                String msg = "%d , %s";
                iv.setText(StringUtils.formatWitUSLocal(msg, DateUtils.getAge(item.getBirthday()), item.getCity()));
            }
        }
    }

    /**
     * Follow button for a contact row. Uid 10 hides it, and other uids use enter type "21". Unlike
     * the search overload, no status listener is set, so the button's enabled state is not changed
     * here.
     */
    @BindingAdapter("bindFollow")
    public static void bindFollow(FollowView iv, UserInfoViewItem item) {
        if (item != null) {
            if (item.getUid() != 10) {
                iv.setBoldStyle();
                final String enterType = String.valueOf(21);
                iv.bindFollowStatus(item.getUid(), FollowerUtils.INSTANCE.enterType2ePath(enterType));
                iv.setVisibility(View.VISIBLE);
                iv.setClickInterceptor(new IFollowClickInterceptor() {
                    @Override
                    public boolean interceptor(RelationInfo followStatus) {

                        if (!followStatus.isFollow()) {
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "follow_click").put("follow_enter_type", enterType));
                        } else {
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "no_follow_click").put("follow_enter_type", enterType));
                        }
                        return false;
                    }
                });
            } else {
                iv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Needs all three attributes, because BindingAdapter defaults requireAll to true. The
     * viewState parameter is fed from the viewType attribute and compared with the add-more state.
     */
    @BindingAdapter({"url", "sex", "viewType"})
    public static void loadSearchFriendImg(CircleImageView iv, String url, int sex, int viewState) {

        if (viewState == SearchFriend.STATE_ADD_MORE) {
            iv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_friendlist_add_btn));
        } else {
            ImageLoader.loadImage(iv, url + YYImageUtils.getThumbnailPostfix(75),
                    AvatarUtils.getDefaultAvatar(sex));
        }
    }

    /**
     * One formatter is shared by every call to setNewStrangeTime. It formats day, month and
     * four-digit year with hyphens, using the default locale read when the class loads.
     */
    private static SimpleDateFormat newStrangeFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * The time is epoch milliseconds, and the output is the date only, with no time of day.
     */
    @BindingAdapter("setNewStrangeTime")
    public static void setNewStrangeTime(YYTextView v, long time) {

        v.setText(newStrangeFormat.format(new Date(time)));
    }

    /**
     * With requireAll false, any missing attribute takes its Java default. A missing isNewStranger
     * is false, and a missing ts is 0, which falls into the month branch.
     */
    @BindingAdapter(value = {"setTimeStr", "isNewStranger"}, requireAll = false)
    public static void setTimeStr(YYTextView tv, long ts, boolean isNewStranger) {

        if (isNewStranger) {
            tv.setText(ResourceUtils.getString(R.string.tips_drawer_new));
        } else {
            long currentTs = System.currentTimeMillis();
            // The distance is in whole seconds, truncated. A timestamp in the future gives a
            // negative distance and so shows "now".
            long distance = (currentTs - ts) / 1000;
            if (distance <= 60) {
                tv.setText(ResourceUtils.getString(R.string.now));

            } else if (distance <= 60 * 60) {

                // Minutes are truncated. For example, 125 s gives 2 and the plural string, and 61
                // s to 119 s give 1 and the singular string.
                int min = (int) (distance / 60);
                tv.setText(ResourceUtils.getString(min == 1 ? R.string.x_min : R.string.x_mins,
                        min));

            } else if (distance <= 60 * 60 * 24) {

                // Hours are truncated. For example, 5400 s (90 minutes) is over 3600 and at most
                // 86400, so hour is 1 and the singular string is used.
                int hour = (int) (distance / 60 / 60);
                tv.setText(ResourceUtils.getString(hour == 1 ? R.string.x_hour : R.string.x_hours, hour));

            } else if (distance <= 60 * 60 * 24 * 30) {

                // Days are truncated. For example, 3 days and 5 hours is 277200 s, which gives 3.
                int days = (int) (distance / 24 / 60 / 60);
                tv.setText(ResourceUtils.getString(days == 1 ? R.string.x_day : R.string.x_days, days));

            } else {

                // Months are counted as 30-day blocks. For example, 45 days gives 1 and 75 days
                // gives 2.
                int month = (int) (distance / 30 / 24 / 60 / 60);
                tv.setText(ResourceUtils.getString(month == 1 ? R.string.x_month : R.string.x_month, month));
            }
        }
    }

    /**
     * Posts the add-friend request notification with the bound item as its object; data is passed
     * as is, even when null.
     */
    @BindingAdapter("onClickAddFriendBtn")
    public static void onClick(View view, final SearchFriend data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ADD_FRIENDS, data));
            }
        });
    }

    /**
     * The notification is posted first and analytics second. The from attribute is bound to the
     * form parameter. Only the first matching branch reports, and combinations not listed report
     * nothing.
     */
    @BindingAdapter({"onClickAddFriendBtn", "from"})
    public static void onClick(YYRelativeLayout view, final SearchFriend data, final String form) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ADD_FRIENDS, data));
                // Contact-tagged suggestions with fromType 5 report page_id 2 with ent_id 2. The
                // branches below differ only in tag and source: nearby uses page_id 1, and the
                // imFriend source uses ent_id 3.
                if (data != null && data.getFromTag() == SearchFriend.CONTACT_TAG && data.getFromType() == 5 && "imSuggest".equals(form)) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023803").put("function_id", "1").put("ent_id", "2").put("page_id", "2").put("act_uid", String.valueOf(data.getUid())));
                } else if (data != null && data.getFromTag() == SearchFriend.NEARBY_TAG && data.getFromType() == 5 && "imSuggest".equals(form)) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023803").put("function_id", "1").put("ent_id", "2").put("page_id", "1").put("act_uid", String.valueOf(data.getUid())));
                } else if (data != null && data.getFromTag() == SearchFriend.NEARBY_TAG && data.getFromType() == 5 && "imFriend".equals(form)) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023803").put("function_id", "1").put("ent_id", "3").put("page_id", "1").put("act_uid", String.valueOf(data.getUid())));
                } else if (data != null && data.getFromTag() == SearchFriend.CONTACT_TAG && data.getFromType() == 5 && "imFriend".equals(form)) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023803").put("function_id", "1").put("ent_id", "3").put("page_id", "2").put("act_uid", String.valueOf(data.getUid())));
                } else if (data != null && data.getFromType() == 2) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023791").put("function_id", "search_add_friends"));
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023803").put("function_id", "1").put("ent_id", "4").put("act_uid", String.valueOf(data.getUid())));
                }
            }
        });
    }

    /**
     * The from value is compared by calling equals on it, so it must be non-null by the time the
     * row is tapped. Analytics for the two known sources is reported before navigation.
     */
    @BindingAdapter({"goToIm", "from"})
    public static void goToIm(YYRelativeLayout view, final long uid, final String from) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.equals("imRecentMatch")) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023783").put("function_id", "head_click"));
                }
                if (from.equals("imContactUser")) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023789").put("function_id", "enter_message_click"));
                }
                // Opens the chat with the uid and a second argument of 0. When ImService is not
                // registered, nothing opens, but the analytics above has already been reported.
                ImPageSourceData data = new ImPageSourceData(uid, 0);
                if (ServiceManagerProxy.getService(ImService.class) != null)
                    ServiceManagerProxy.getService(ImService.class).openImPage(data);
            }
        });
    }

    /**
     * Only game public and game push sessions show download progress. Their last message must be
     * an ImMessageDBBean, and its reserve1 is used as the game id for the lookup.
     */
    @BindingAdapter("onBindingDownloadView")
    public static void onBindingDownloadView(GameDownloadingView mDownloadView, ChatSession data) {

        if (data instanceof GamePublicChatSession || data instanceof GamePushChatSession) {
            final ImMessageDBBean imMessageDBBean = (ImMessageDBBean) data.getLastMessage();
            GameInfo gameInfo = ServiceManagerProxy.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(imMessageDBBean.getReserve1());

            // When no game info is found, the view is hidden, so a recycled row does not show an
            // old state.
            if (gameInfo != null) {

                // Styles the view with a 30 dp progress width, a 20 dp pause image, hidden pause
                // text and visible progress. The game info is bound only after all the styling is
                // applied.
                mDownloadView.setMarkBackground(0xB3000000);
                int width = DpToPxDef.RESOLUTION_30_DP;
                int pauseImgWidth = DpToPxDef.RESOLUTION_20_DP;
                mDownloadView.setVisibility(View.VISIBLE);
                mDownloadView.setType(2);
                mDownloadView.setProgressBarWidth(width);
                mDownloadView.setBorderRadius(45);
                mDownloadView.setDefaultProgressBarWidth(width);
                mDownloadView.setPauseImgSize(pauseImgWidth);
                mDownloadView.setProgressBarDrawable(R.drawable.download_ffc102_progress_bar);
                mDownloadView.setPauseTextVisibility(View.GONE);
                mDownloadView.setProgressShow(true);
                mDownloadView.setDownloadViewType(2);
                mDownloadView.setGameInfo(gameInfo);
            } else {
                mDownloadView.setVisibility(View.GONE);
            }
        } else {
            mDownloadView.setVisibility(View.GONE);
        }
    }

    /**
     * These three overloads let one attribute set a DataBindingListAdapter on a standard list, a
     * pull-to-refresh list or a horizontal list.
     */
    @BindingAdapter("setDataBindingAdapter")
    public static <Adapter extends DataBindingListAdapter> void setAdapter(AbsListView lv, Adapter mAdapter) {
        lv.setAdapter(mAdapter);
    }

    @BindingAdapter("setDataBindingAdapter")
    public static <Adapter extends DataBindingListAdapter> void setAdapter(PullToRefreshListView lv, Adapter mAdapter) {
        lv.setAdapter(mAdapter);
    }

    @BindingAdapter("setDataBindingAdapter")
    public static <Adapter extends DataBindingListAdapter> void setAdapter(HListView lv, Adapter mAdapter) {
        lv.setAdapter(mAdapter);
    }

    /**
     * Binding addAdViewToContainer on its own does nothing. The ad is loaded only by
     * onAdSessionDataChange, which needs ondataNew bound as well.
     */
    @BindingAdapter("addAdViewToContainer")
    public static void addAdViewToContainer(YYRelativeLayout v, ChatSession session) {
    }

    /**
     * Puts the zodiac drawable on the left side. Zeros leave the other three sides without
     * drawables.
     */
    @BindingAdapter("setZodiacIcon")
    public static void setZodiacIcon(YYTextView view, String birthday) {
        view.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.INSTANCE.getZodiacIcon(birthday), 0, 0, 0);
    }

    /**
     * On each rebind, the ad service taken from the session's own service manager loads ad 5 into
     * this layout. The instanceof test also skips a null session. The data string is not read.
     */
    @BindingAdapter({"ondataNew", "addAdViewToContainer"})
    public static void onAdSessionDataChange(final YYRelativeLayout ll, String data, AdChatSession session) {

        if (ll == null) return;

        if (session instanceof AdChatSession) {
            IServiceManager serviceManager = session.getmServiceManager();

            serviceManager.getService(IAdService.class).loadAd(5, ll, new IAdCallback() {
                // On success, the layout is made visible at full width with wrap-content height so
                // the loaded ad can size it.
                public void onAdLoadSuccess(AdEntity result) {
                    if (ll != null) {
                        ll.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ll.setLayoutParams(layoutParams);
                    }
                }

                // Errors are ignored, so the layout keeps whatever visibility and size it had
                // before.
                public void onError(int code, String error) {

                }

                // On close, the layout stays visible but collapses to zero height and loses its
                // child views. The notification that asks for the ad session to be removed is sent
                // after the layout is collapsed.
                @Override
                public void onAdClickClose() {
                    super.onAdClickClose();
                    if (ll != null) {
                        ll.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                        layoutParams.height = 0;
                        ll.setLayoutParams(layoutParams);
                        ll.removeAllViews();
                    }

                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.CHAT_REMOVE_AD_SESSION));

                }
            });
        }
    }
}
