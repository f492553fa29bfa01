/*
 * Turns framework messages into floating in-app notifications, keeps at most one of them on
 * screen, and routes taps on them to chat, rooms, games, web pages or URIs. Each request becomes a
 * FloatToastData. showFloatToastView then shows it at once, lets it replace the current one, or
 * queues it by priority. The handleShowFloatToast overloads check the current window and game
 * state before they build a MessageToastView or FloatNoticeView and add it through
 * IExtViewService. The shared slot mCurrentFloatData holds the entry being shown, and its uuid
 * lets delayed callbacks tell whether their entry is still current. Hiding clears the slot and, in
 * priority mode, shows the next queued entry one second later.
 */
package com.yy.im.pushnotify;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.constant.WindowNameDef;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.oas.OfficialAccountsDb;
import com.yy.appbase.data.oas.OfficialAccountsMsgDb;
import com.yy.appbase.extlayer.IExtViewService;
import com.yy.appbase.extlayer.IHagoFloatView;
import com.yy.appbase.floatnotice.FloatNoticeInfo;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.appbase.growth.IGameDownloadCallback;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.notify.NotifyPushChannelToastInfo;
import com.yy.appbase.notify.NotifyPushToastInfo;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.appbase.service.home.IHomeService;
import com.yy.appbase.service.home.IMainPageState;
import com.yy.appbase.service.home.PageType;
import com.yy.appbase.useractionstat.UserEnterActionStat;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlagBaseKeys;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.SpannableStringUtil;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemServiceUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DeviceManager;
import com.yy.framework.core.ui.IHidePushToast;
import com.yy.hiyo.amongus.base.AmongUsUtil;
import com.yy.hiyo.amongus.base.IAmongUsService;
import com.yy.hiyo.amongus.base.ITeamUpRoomSimpleCallback;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.EntryInfo;
import com.yy.hiyo.channel.base.FirstEntType;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.ChannelToastMsg;
import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;
import com.yy.hiyo.channel.base.hiido.ChannelBaseTrack;
import com.yy.hiyo.channel.base.service.IChannel;
import com.yy.hiyo.channel.recommend.ChannelInviteMgr;
import com.yy.hiyo.game.base.BaseGameReqBean;
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean;
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean;
import com.yy.hiyo.game.base.IMGamePkNotifyBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext;
import com.yy.hiyo.game.base.teamgame.TeamInviteResCodeHelper;
import com.yy.hiyo.game.service.IGameAudioService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.bean.Game2V2MatchContext;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.game.service.callback.IIMTeamGameListener;
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.main.base.ActivityTaskUtils;
import com.yy.hiyo.user.interest.IInterestLabelService;
import com.yy.im.R;
import com.yy.im.floatnotice.FloatNoticeView;
import com.yy.im.floatnotice.INoticeViewCallback;
import com.yy.im.interfaces.IRelationship;
import com.yy.im.model.JumpBBSDetailsData;
import com.yy.im.module.room.utils.IMTrack;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.session.bean.ImOasSessionBean;
import com.yy.im.viewmodel.FriendListViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import common.ERet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Acts both as the message handler that creates notification entries and as the click and
 * animation listener of every MessageToastView it builds: each view is constructed with this
 * controller and also gets it through setOnNotifyPushClickListener. The listener callbacks below
 * all act on mCurrentFloatData, so they only make sense while an entry is current.
 */
public class NotifyPushToastController extends DefaultController implements MessageToastView.OnPushClickListener, MessageToastView.OnPushLayoutAnimateListener {

    private static final String TAG = "NotifyPushToastController";
    /**
     * Function id sent as the show event by reportHiido(String, NotifyPushToastInfo) once a
     * configured toast has been added to the screen.
     */
    private static final String PUSH_NOTIFY_SHOW = "notify_push_show";
    /**
     * Function id passed to the same report when the chat jump or the official-message jump of a
     * configured toast is tapped.
     */
    private static final String PUSH_NOTIFY_CLICK = "click";
    /**
     * extMap key holding the room entry code that jumpToChannel uses instead of its default of 6;
     * showFollowMostActiveRoomNotify is the only place here that sets it, to 155.
     */
    private static final String CHANNEL_ENTER_FROM = "channel_enter_from";

    /**
     * Entry currently shown, or being prepared while user info loads; null when nothing is shown.
     * handleShowFloatToast(FloatToastData) sets it before any view exists, and
     * hideFloatToastView(boolean) or a refused show clears it again.
     */
    private FloatToastData mCurrentFloatData;

    /**
     * One request to show a notification. handleMessage fills only the fields its message kind
     * needs. When info is set it decides the view kind, otherwise notifyType does. extMap carries
     * per-kind values under string keys that the show, click and statistics code read back later.
     */
    private static class FloatToastData {
        /**
         * Set once per entry from the current time in milliseconds. Every handleShowFloatToast
         * overload and every user-info callback compares the uuid it captured with
         * mCurrentFloatData.uuid, so work started for an entry that has since been replaced or
         * hidden returns without effect.
         */
        public final String uuid;
        {
            uuid = "uuid_" + System.currentTimeMillis();
        }
        /**
         * Other user of chat, match and invite entries; jumpToChat opens the chat with this uid
         * and jumpToRoom reports it as the inviter.
         */
        public long targetUid = 0L;
        /**
         * Set only for game invite entries; it is handed to each MessageToastView, and the
         * PK-cancel and hide messages act only on a current entry that has it.
         */
        @Nullable
        public GameMessageModel gameMessageModel;
        /**
         * Per-kind values keyed by strings such as "roomId", "content" or "push_source"; readers
         * type-check or cast the values, so a writer must store the type the reader expects.
         */
        @Nullable
        public Map<String, Object> extMap;
        /**
         * A NotifyPushChannelToastInfo, NotifyPushToastInfo or FloatNoticeInfo. When it is one of
         * these, handleShowFloatToast(FloatToastData) ignores notifyType and calls the overload
         * for that type.
         */
        @Nullable
        public Object info;
        /**
         * View added for this entry; null until built and set back to null on hide. The onError
         * callbacks read a null view on the current entry as "request still pending" and hide the
         * entry in that case.
         */
        @Nullable
        public View view;
        /**
         * Game id of a deeplink download toast; startGameFlow acts only while it is non-empty and
         * clears it after the click.
         */
        public String deeplinkGameId;
        /**
         * Kept only for configured toasts of push type 3; on hide, when the experiment group is A,
         * its image URL goes out in the sit-down layer hide message.
         */
        public NotifyPushToastInfo sitDownInfo;
        /**
         * Larger values win in priority mode. AI game invites and voice room invites use 1, float
         * notices and configured toasts take the value from their message, and every other kind
         * keeps 0.
         */
        public int priority = 0;
        /**
         * Auto-hide delay in milliseconds for the first display; onTouchUp and onReset restart the
         * timer with a fixed 5000 ms instead of this value.
         */
        public long duration = 5000L;
        /**
         * One of the MessageToastView TYPE_ constants; it picks the path in the notifyType
         * overload and in reportHiido(int). It stays 0 for info-based entries.
         */
        public int notifyType;
        public int sex;
        /**
         * 1 after the relationship check reports a friend, 0 otherwise and by default; it picks
         * the friend or stranger variant of the game-invite show and accept statistics.
         */
        public int isFriend;
        /**
         * Uid shown in the view, written by the 8- and 12-argument overloads for statistics; 0
         * until a view is built.
         */
        public long user;
        /**
         * push_source value sent with the show and click statistics; it can be null when the
         * message supplied none.
         */
        public String pushSource;
    }

    /**
     * Entries waiting while a higher-priority entry is shown. Entries are queued only in priority
     * mode. checkTaskQueue and the delayed poll after a hide take them from the head.
     */
    private LinkedList<FloatToastData> mTaskQueue = new LinkedList<>();

    /**
     * Null until first read, then holds the priority setting for the controller's lifetime.
     */
    private Boolean mUsePriority;

    /**
     * While true, handleShowFloatToast(FloatToastData) refuses every entry and moves straight on
     * to the next queued one.
     */
    private boolean mDisableShowToastView = false;

    /**
     * Reads the priority setting once and caches it, so a change to the setting only takes effect
     * for a new controller. Both showFloatToastView and hideFloatToastView() branch on this value.
     */
    private boolean userToastPriority() {
        if (mUsePriority == null) {
            mUsePriority = SettingFlagBaseKeys.isNotifyToastPriorityEnable();
        }
        MLog.debug(TAG, "userToastPriority: " + mUsePriority);
        return mUsePriority;
    }

    /**
     * Registers for the PK-cancel and hide messages and hooks the game center, so that a game
     * preload, a game exit or the start of matching hides the current notification through the two
     * listener fields declared at the end.
     */
    public NotifyPushToastController(Environment environment) {
        super(environment);
        registerMessage(BaseMsgDef.NOTIFY_CANCEL_PK);
        registerMessage(BaseMsgDef.MSG_HIDE_NOTIFY_TOAST);
        getServiceManager().getService(IGameCenterService.class).registerGameLifecycle(mGameLifeWrapper);
        getServiceManager().getService(IGameCenterService.class).registerGameMatchEvent(iMatchGameLifecycle);
    }

    /**
     * Each show branch builds a FloatToastData from the message and hands it to
     * showFloatToastView. The cancel, hide, update and disable branches change state without
     * creating an entry. Only the official-account branch leaves the main thread, and it comes
     * back to the main thread before showing.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BaseMsgDef.NOTIFY_RECEIVE_PK) {
            GameMessageModel gameMessageModel = (GameMessageModel) msg.obj;
            if (gameMessageModel == null) {
                return;
            }
            MLog.info(TAG, "NOTIFY_RECEIVE_PK gameId=%s", gameMessageModel.getGameId());
            // 判断数据是否是当前用户的
            IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
            if (service == null) {
                return;
            }
            // The invite is shown only if the invited user's profile is cached and complete (ver
            // above 0); otherwise it is dropped with no statistic.
            UserInfoKS user = service.getUserInfo(gameMessageModel.getToUserId());
            if (user == null || user.ver <= 0) {
                return;
            }
            //推送显示
            FloatToastData floatData = new FloatToastData();
            // The whole invite model travels with the entry; the generic branch of the notifyType
            // overload reads the sender, shadow uid, game id and pkId from it.
            floatData.gameMessageModel = gameMessageModel;
            floatData.notifyType = MessageToastView.TYPE_PK_INVITE;
            // 如果邀请者是AI等级优先级较高
            if (SystemUtils.isAI(gameMessageModel.getFromUserId())) {
                // An AI inviter gets priority 1, so in priority mode it replaces a normal entry
                // instead of waiting behind it.
                floatData.priority = 1;
            }
            // Fixed push source for game invites in the show and click statistics.
            floatData.pushSource = "2";
            showFloatToastView(floatData);
        } else if (msg.what == BaseMsgDef.NOTIFY_CANCEL_PK) {
            String pkId = (String) msg.obj;
            // Only the entry on screen is compared; a queued invite with the same pkId stays in
            // mTaskQueue and can still appear later.
            if (TextUtils.isEmpty(pkId)) {
                return;
            }
            if (mCurrentFloatData != null) {
                GameMessageModel gameMessageModel = mCurrentFloatData.gameMessageModel;
                if (gameMessageModel != null && gameMessageModel.getPkId().equals(pkId)) {
                    hideFloatToastView();
                }
            }
        } else if (msg.what == BaseMsgDef.MSG_HIDE_NOTIFY_TOAST) {
            if (mCurrentFloatData != null) {
                // Hides only when the current entry is a game invite; other kinds stay visible.
                GameMessageModel gameMessageModel = mCurrentFloatData.gameMessageModel;
                if (gameMessageModel != null) {
                    hideFloatToastView();
                }
            }
        } else if (msg.what == ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST) {
            //匹配成功,开启弹窗
            long weMeetToUid = (Long) msg.obj;
            // msg.obj must be a Long uid, because it is unboxed directly.
            FloatToastData floatData = new FloatToastData();
            floatData.targetUid = weMeetToUid;
            floatData.notifyType = MessageToastView.TYPE_WEMEET_MATCHES;
            showFloatToastView(floatData);
        } else if (msg.what == ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST) {
            // 趣味问答对方同意进入
            Bundle bundle = (Bundle) msg.obj;
            FloatToastData floatData = new FloatToastData();
            // The quiz text travels in extMap under "quiz_content" and becomes the toast body; a
            // missing text gives an empty body.
            floatData.targetUid = bundle.getLong("uid");
            floatData.extMap = new HashMap<>();
            floatData.extMap.put("quiz_content", bundle.getString("text", ""));
            floatData.pushSource = bundle.getString("push_source", "");
            floatData.notifyType = MessageToastView.TYPE_QUIZ_CHAT;
            showFloatToastView(floatData);
        } else if (msg.what == BaseMsgDef.VOICE_ROOM_INVITE_TOAST) {
            //语音房的邀请
            Bundle bundle = (Bundle) msg.obj;
            // Voice room invites get priority 1 and carry their room fields in extMap. push_source
            // is stored both in extMap, where enterRoom reads it as the room pre-source, and in
            // pushSource for statistics.
            String pushSource = bundle.getString("push_source", "");
            FloatToastData floatData = new FloatToastData();
            floatData.targetUid = bundle.getLong("fromUid");
            floatData.priority = 1;
            floatData.extMap = new HashMap<>();
            floatData.extMap.put("roomId", bundle.getString("roomId", ""));
            floatData.extMap.put("roomToken", bundle.getString("roomPwdToken", ""));
            floatData.extMap.put("source", bundle.getString("source", ""));
            floatData.extMap.put("inviteUrl", bundle.getString("inviteUrl", ""));
            floatData.extMap.put("fromUid", floatData.targetUid);
            floatData.extMap.put("roomSource", bundle.getString("room_source", ""));
            floatData.extMap.put("push_source", pushSource);
            floatData.notifyType = MessageToastView.TYPE_VOICE_ROOM_INVITE;
            floatData.pushSource = pushSource;
            showFloatToastView(floatData);
        } else if (msg.what == BaseMsgDef.CHANNEL_INVITE_TOAST) {
            //房间消息的邀请
            Bundle bundle = (Bundle) msg.obj;
            // The body falls back to the standard channel-invite text when the bundle has no
            // content, so the notifyType overload always finds a string there.
            String pushSource = bundle.getString("push_source", "");
            FloatToastData floatData = new FloatToastData();
            floatData.targetUid = bundle.getLong("fromUid");
            floatData.extMap = new HashMap<>();
            floatData.extMap.put("roomId", bundle.getString("roomId", ""));
            floatData.extMap.put("roomToken", bundle.getString("roomPwdToken", ""));
            floatData.extMap.put("source", bundle.getString("source", ""));
            floatData.extMap.put("push_source", pushSource);
            String content = bundle.getString("content", "");
            floatData.extMap.put("content", TextUtils.isEmpty(content) ? ResourceUtils.getString(R.string.tips_channel_invite_toast) : content);
            floatData.notifyType = MessageToastView.TYPE_CHANNEL_INVITE;
            floatData.pushSource = pushSource;
            showFloatToastView(floatData);
        } else if (msg.what == BaseMsgDef.SHOW_CHANNEL_TOAST_MSG) {
            // arg1 is stored as the toast source; reportHiido(int) and onJumpToChannelClick handle
            // source 1 in their own way.
            if (msg.obj instanceof ChannelToastMsg) {
                FloatToastData floatData = new FloatToastData();
                floatData.extMap = new HashMap<>();
                floatData.notifyType = MessageToastView.TYPE_CHANNEL_MSG;
                floatData.extMap.put("channel_toast_msg", msg.obj);
                floatData.extMap.put("channel_toast_from", msg.arg1);
                showFloatToastView(floatData);
            }
        } else if (msg.what == BaseMsgDef.SHOW_DEEPLINK_GAME_TOAST) {
            MLog.info(TAG, "SHOW_DEEPLINK_GAME_TOAST obj:%s", msg.obj);
            // Only a String game id is accepted. The toast appears only if that game's info is
            // already cached when the entry's turn comes.
            if (msg.obj instanceof String) {
                FloatToastData floatData = new FloatToastData();
                floatData.deeplinkGameId = (String) msg.obj;
                floatData.notifyType = MessageToastView.TYPE_DEEPLINK_GAME_MSG;
                showFloatToastView(floatData);
            }
        } else if (msg.what == BaseMsgDef.OFFICIAL_GAME_TO_CHANNEL) {
            // Only info is set, so notifyType stays 0 and handleShowFloatToast(FloatToastData)
            // picks the channel-toast overload from the info's type.
            if (msg.obj instanceof NotifyPushChannelToastInfo) {
                FloatToastData floatData = new FloatToastData();
                floatData.info = msg.obj;
                showFloatToastView(floatData);
            }
        } else if (msg.what == BaseMsgDef.MSG_BBS_TYPE) {
            // bbs
            FloatToastData floatData = new FloatToastData();
            // sex defaults to 1 and uid to 0. The JumpBBSDetailsData built below is attached to
            // the view by the 8-argument overload, so a tap can open the post.
            floatData.notifyType = MessageToastView.TYPE_BBS_MSG;
            floatData.extMap = new HashMap<>();
            Bundle bundle = (Bundle) msg.obj;
            floatData.extMap.put("title", bundle.getString("title", ""));
            floatData.extMap.put("avatar", bundle.getString("avatar", ""));
            floatData.extMap.put("content", bundle.getString("content", ""));
            floatData.extMap.put("uid", bundle.getLong("uid", 0L));
            floatData.extMap.put("sex", bundle.getInt("sex", 1));
            JumpBBSDetailsData jumpData = new JumpBBSDetailsData(
                    bundle.getInt("bbsType"),
                    bundle.getString("ppostid"),
                    bundle.getString("postid"),
                    bundle.getInt("posttype"),
                    true,
                    bundle.getInt("jumpType"),
                    bundle.getInt("ppostsource"),
                    bundle.getString("channelid"),
                    bundle.getInt("notice_type", 0) == 1,
                    bundle.getInt("ptype", 0));
            floatData.extMap.put("jump_bbs_detail", jumpData);
            floatData.pushSource = bundle.getString("push_source", "");
            showFloatToastView(floatData);
        } else if (msg.what == BaseMsgDef.MSG_DISABLE_SHOW_NOTIFY_TOAST) {
            // arg1 of 0 or less disables display, and a positive arg1 enables it. Every message of
            // this kind also posts its own reset to false 20 s later, whichever way it set the
            // flag, and earlier resets are not cancelled.
            mDisableShowToastView = msg.arg1 <= 0;
            // 最多等待20s, 避免出现异常情况一直不能显示toast
            YYTaskExecutor.postToMainThread(() -> {
                mDisableShowToastView = false;
            }, 20 * 1000);
        } else if (msg.what == BaseMsgDef.MSG_SHOW_NOTIFY_TOAST) {
            // The toast info comes from msg.getData(), not msg.obj; the stored value must be a
            // NotifyPushToastInfo or the cast throws.
            Bundle bundle = msg.getData();
            if (bundle != null) {
                FloatToastData floatData = new FloatToastData();
                floatData.info = (NotifyPushToastInfo) bundle.get("base_toast_info_type");
                floatData.priority = bundle.getInt("base_toast_priority", 0);
                floatData.pushSource = bundle.getString("push_source", "");
                showFloatToastView(floatData);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE) {
            if (msg.obj instanceof FloatNoticeInfo) {
                FloatToastData floatData = new FloatToastData();
                floatData.info = msg.obj;
                // For float notices, arg1 carries the priority.
                floatData.priority = msg.arg1;
                showFloatToastView(floatData);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_HIDE_FLOAT_NOTICE) {
            if (msg.obj instanceof String) {
                // Hides the notice if it is on screen, otherwise removes it from the queue.
                String noticeId = (String) msg.obj;
                handleCancelFloatNotice(noticeId);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_UPDATE_FLOAT_NOTICE) {
            if (msg.obj instanceof FloatNoticeInfo) {
                // Changes the notice on screen in place; no new entry is created.
                updateFloatNotice((FloatNoticeInfo) msg.obj);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_HAGO_CERTIFICATION) {
            // Certification toasts open "url" from extMap; the view receives extMap for that.
            FloatToastData floatData = new FloatToastData();
            floatData.notifyType = MessageToastView.TYPE_PROFILE_CERTIFICATION;
            floatData.extMap = new HashMap<>();
            Bundle bundle = (Bundle) msg.obj;
            floatData.extMap.put("title", bundle.getString("title", ""));
            floatData.extMap.put("avatar", bundle.getString("avatar", ""));
            floatData.extMap.put("content", bundle.getString("content", ""));
            floatData.extMap.put("url", bundle.getString("url", ""));
            floatData.pushSource = bundle.getString("push_source", "");
            showFloatToastView(floatData);
        } else if (msg.what == ImBaseMsgDef.MSG_PLAT_FRIEND) {
            FloatToastData floatData = new FloatToastData();
            floatData.notifyType = MessageToastView.TYPE_PLATFORM_FRIEND;
            floatData.extMap = new HashMap<>();
            Bundle bundle = (Bundle) msg.obj;
            floatData.extMap.put("title", bundle.getString("title", ""));
            floatData.extMap.put("avatar", bundle.getString("avatar", ""));
            floatData.extMap.put("content", bundle.getString("content", ""));
            floatData.extMap.put("url", bundle.getString("url", ""));
            // Unlike the other branches, push_source has no default here, so pushSource can be
            // null.
            floatData.pushSource = bundle.getString("push_source");
            showFloatToastView(floatData);
        } else if (msg.what == ImBaseMsgDef.MSG_SHOW_GAME_OFFICIAL_TOAST_NOTIFY) {
            // The entry is created on the main thread, filled on a worker thread and shown from a
            // main-thread post. Only an ImOasSessionBean produces a toast; the account's first
            // stored message supplies the text and jump URL, and the account supplies the avatar.
            // If reading the payload throws, the keys written before the failure stay and the
            // entry is still shown.
            FloatToastData floatData = new FloatToastData();
            floatData.notifyType = MessageToastView.TYPE_GAME_OFFICIAL;
            floatData.extMap = new HashMap<>();
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (msg.obj instanceof ImOasSessionBean) {
                        ImOasSessionBean bean = (ImOasSessionBean) msg.obj;
                        OfficialAccountsDb oasDb = bean.getOasDb();
                        OfficialAccountsMsgDb msgDb = oasDb.getMsgs().get(0);
                        try {
                            JSONObject obj = JsonParser.obtainJSONObject(msgDb.getPayload());
                            floatData.extMap.put("uid", bean.getFromUid());
                            floatData.extMap.put("title", obj.optString("title"));
                            floatData.extMap.put("avatar", oasDb.getAvatar());
                            floatData.extMap.put("content", msgDb.getText());
                            floatData.extMap.put("url", msgDb.getJumpUrl());
                            floatData.extMap.put("data", bean);
                            floatData.pushSource = bean.getPushSource();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showFloatToastView(floatData);
                            }
                        });
                    }
                }
            });
        } else if (msg.what == BaseMsgDef.SHOW_INTEREST_LABEL_NOTIFY_TOAST) {
            FloatToastData floatData = new FloatToastData();
            // Carries no data; the view content is fixed by the type.
            floatData.notifyType = MessageToastView.TYPE_INTEREST_LABEL;
            showFloatToastView(floatData);
        } else if (BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM == msg.what) {
            // This kind checks the window itself before it builds its entry.
            showFollowMostActiveRoomNotify(msg);
        }

    }

    /**
     * Auto-hide step that asks a MessageToastView to play its timeout exit. A FloatNoticeView is
     * not touched, so float notices leave only through their own dismiss callback or an explicit
     * hide. The task does nothing when no entry is current.
     */
    private final Runnable mHideNotifyTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentFloatData == null) {
                return;
            }
            View view = mCurrentFloatData.view;
            if (view instanceof MessageToastView) {
                ((MessageToastView)view).onTimeOutExit();
            }
        }
    };

    /**
     * Click statistic for the current entry with its push source and position "3"; nothing is sent
     * when no entry is current.
     */
    @Override
    public void statClick() {
        if (mCurrentFloatData != null) {
            HiidoEvent event = HiidoEvent.obtain().eventId("20025571")
                    .put("function_id", "push_click")
                    .put("push_source", mCurrentFloatData.pushSource)
                    .put("push_position", "3");
            HiidoStatis.reportEvent(event);
        }
    }

    /**
     * Show counterpart of statClick, sent by handleShowFloatToast(FloatToastData) when an overload
     * accepts the entry.
     */
    private void reportShow() {
        if (mCurrentFloatData != null) {
            HiidoEvent event = HiidoEvent.obtain().eventId("20025571")
                    .put("function_id", "show")
                    .put("push_source", mCurrentFloatData.pushSource)
                    .put("push_position", "3");
            HiidoStatis.reportEvent(event);
        }
    }

    //显示浮标
    private void handleShowFloatToast(@NonNull FloatToastData floatData) {
        // The entry is stored in mCurrentFloatData before dispatch, because each overload below
        // refuses to act unless the uuid it receives matches the stored entry. The info checks run
        // before the notifyType path, so an entry with info never reaches the per-type window
        // rules there.
        mCurrentFloatData = floatData;
        Object info = floatData.info;
        boolean handle = false;
        if (mDisableShowToastView) {
            // handle stays false, so the slot is cleared and the queue is advanced below.
            handle = false;
            MLog.info(TAG, "disable show toastView");
        } else if (info instanceof NotifyPushChannelToastInfo) {
            NotifyPushChannelToastInfo toastInfo = (NotifyPushChannelToastInfo) info;
            // The guide exposure event is sent right after the show call, whatever that call
            // returned.
            handle = handleShowFloatToast(floatData.uuid, toastInfo, floatData.duration);
            //官方子游戏，引导频道的曝光
            HiidoEvent guide_to_game_event = HiidoEvent.obtain().eventId("20035809")
                    .put("function_id", "guide_goto_channel_show")
                    .put("remind_type", Integer.toString(2))
                    .put("gid", toastInfo.getGameId());
            HiidoStatis.reportEvent(guide_to_game_event);
        } else if (info instanceof NotifyPushToastInfo) {
            handle = handleShowFloatToast(floatData.uuid, (NotifyPushToastInfo) info, floatData.duration);
        } else if (info instanceof FloatNoticeInfo) {
            handle = handleShowFloatToast(floatData.uuid, (FloatNoticeInfo) info);
        } else {
            handle = handleShowFloatToast(floatData.uuid, floatData.notifyType, floatData.duration);
        }
        // A false result clears the slot and polls the next queued entry on a later main-thread
        // turn; poll returns null on an empty queue, and showFloatToastView ignores null. A true
        // result does not mean a view is on screen: the notifyType path returns true while user
        // info is still loading, so reportShow can fire for an entry whose request then fails.
        if (!handle) {
            mCurrentFloatData = null;
            // 展示下一个
            YYTaskExecutor.postToMainThread(() -> {
                this.showFloatToastView(mTaskQueue.poll());
            });
        } else {
            reportShow();
        }
    }


    //HAGO新浮标统一走这个
    private boolean handleShowFloatToast(String uuid, @NonNull NotifyPushChannelToastInfo channelToastInfo, long duration) {
        // Shows the official-game guide as a MessageToastView with the info's title and content,
        // no avatar and sex 0. It applies no window filters, always offsets the view for full
        // screen, and returns true whenever its entry is still current.
        if (mCurrentFloatData == null || !StringUtils.equal(uuid, mCurrentFloatData.uuid)) {
            MLog.debug(TAG, "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }


        //创建View
        MessageToastView messageToastView = new MessageToastView(RuntimeContext.sApplicationContext, this, mCurrentFloatData.gameMessageModel);
        // The view is recorded on the entry before it is added, so a hide arriving during set-up
        // can still find and remove it.
        mCurrentFloatData.view = messageToastView;
        // 设置数据
        messageToastView.setType(MessageToastView.TYPE_OFFICIAL_GAME_TO_CHANNEL, new SpannableStringBuilder(channelToastInfo.getContent()),
                channelToastInfo.getTitle(),
                "",
                0);
        // 设置监听
        messageToastView.setOnNotifyPushClickListener(this);
        //添加View
        IExtViewService service = getServiceManager().getService(IExtViewService.class);
        // The wrapper lets IExtViewService re-apply the full-screen offset when the view is
        // re-attached in party SDK mode. It also routes the service's hide request to
        // hideFloatToastView, so the slot and queue stay in step with what is on screen.
        service.addNoticeContentView(new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
                if (RuntimeContext.isHagoPartySdk() && messageToastView.getContext() instanceof Activity) {
                    DeviceManager.fullScreenOffsetView((Activity) messageToastView.getContext(), messageToastView);
                }
            }

            @Override
            public View getFloatView() {
                return messageToastView;
            }

            @Override
            public void hideView() {
                hideFloatToastView();
            }
        });
        DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), messageToastView);
        //自动隐藏计时
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        // Removing the task before posting keeps a single pending auto-hide, so a timer started
        // for the previous entry cannot close this one early.
        YYTaskExecutor.postToMainThread(mHideNotifyTask, duration);
        return true;
    }

    //HAGO浮标统一走这个
    private boolean handleShowFloatToast(String uuid, FloatNoticeInfo info) {
        // Shows a float notice. A non-empty black list that contains the current window blocks it,
        // and a non-empty white list that lacks the window blocks it too; empty lists allow every
        // window. With an empty black list and a white list of one window name, the notice shows
        // only when the current window, or its home-tab alias, has that name. No auto-hide is
        // scheduled.
        if (mCurrentFloatData == null || !StringUtils.equal(uuid, mCurrentFloatData.uuid)) {
            MLog.debug(TAG, "handleShowFloatToast ignore, currentFloatData is null");
            return false;
        }
        if (checkCurWindowInList(info.getBlackWindowList(), false)) {
            MLog.info(TAG, "showFloatNotice in black window");
            return false;
        }

        if (!checkCurWindowInList(info.getWhiteWindowList(), true)) {
            MLog.info(TAG, "showFloatNotice no in white window");
            return false;
        }
        //创建View
        Context context = getEnvironment().getActivity();
        // The environment's activity serves as the context only when it is the activity on top;
        // otherwise the application context is used.
        if (context == null || !ActivityTaskUtils.INSTANCE.getCurActivity().equals(context)) {
            context = RuntimeContext.sApplicationContext;
        }
        FloatNoticeView floatNoticeView = new FloatNoticeView(context);
        mCurrentFloatData.view = floatNoticeView;
        // Dismissal from the notice view goes through hideFloatToastView, which clears the slot
        // and, in priority mode, advances the queue.
        floatNoticeView.setCallback(new INoticeViewCallback() {
            @Override
            public void onDismiss(@NotNull View view) {
                hideFloatToastView();
            }
        });
        //添加View
        IExtViewService service = getServiceManager().getService(IExtViewService.class);
        service.addNoticeContentView(new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {

            }

            @Override
            public View getFloatView() {
                return floatNoticeView;
            }

            @Override
            public void hideView() {
                hideFloatToastView();
            }
        });
        // The notice data is set after the view has been added.
        floatNoticeView.setNotice(info);
        return true;
    }

    /**
     * Updates whichever FloatNoticeView is on screen without comparing notice ids, and only if the
     * current window still passes the black and white lists of the new info. If it fails them, the
     * shown notice is left unchanged. Queued notices keep their old data.
     */
    private void updateFloatNotice(FloatNoticeInfo info) {
        if (mCurrentFloatData == null) {
            MLog.debug(TAG, "updateFloatNotice ignore, currentFloatData is null");
            return;
        }
        View view = mCurrentFloatData.view;
        if (view instanceof FloatNoticeView) {
            if (checkCurWindowInList(info.getBlackWindowList(), false)) {
                MLog.info(TAG, "updateFloatNotice in black window");
                return;
            }
            if (!checkCurWindowInList(info.getWhiteWindowList(), true)) {
                MLog.info(TAG, "updateFloatNotice no in white window");
                return;
            }
            FloatNoticeView floatNoticeView = (FloatNoticeView) view;
            floatNoticeView.update(info);
        }
    }

    /**
     * Decides between the incoming entry and the queue head. Each head whose priority is lower
     * than or equal to the incoming one is discarded and the check repeats. The first head with a
     * strictly higher priority is returned, and the incoming entry goes to the tail. Example:
     * queue [p0, p2] and incoming p1: p0 is dropped, p2 wins, and the queue becomes [p1]. With an
     * empty queue, the incoming entry is returned.
     */
    @NonNull
    private FloatToastData checkTaskQueue(@NonNull FloatToastData floatData) {
        FloatToastData targetData = mTaskQueue.poll();
        if (targetData == null) {
            return floatData;
        }
        if (targetData.priority <= floatData.priority) {
            return checkTaskQueue(floatData);
        } else {
            mTaskQueue.offer(floatData);
            return targetData;
        }
    }

    /**
     * Returns defaultValue for a null or empty list, so each caller chooses what a missing list
     * means: false for black lists, true for white lists. Otherwise it matches the current
     * window's name or the alias WindowNameDef.getNewNameIfHomeTab gives for it. With no current
     * window, the empty name is checked.
     */
    private boolean checkCurWindowInList(List<String> list, boolean defaultValue) {
        if (FP.empty(list)) {
            return defaultValue;
        }
        AbstractWindow currentWindow = getCurrentWindow();
        String currentWindowName = "";
        if (currentWindow == null) {
            MLog.error(TAG, "getCurrentWindow null");
        } else {
            currentWindowName = currentWindow.getName();
        }

        String newName = WindowNameDef.getNewNameIfHomeTab(currentWindowName);
        return list.contains(currentWindowName) || list.contains(newName);
    }

    //配置浮标
    private boolean handleShowFloatToast(String uuid, @NonNull final NotifyPushToastInfo toastInfo, long duration) {
        // Shows server-configured toasts. The filters run in this order: entry still current, the
        // channel-forbid reply, a game being played, a shielded home tab, a shielded window type
        // or name, and a window that asks to hide push toasts. Any of them returns false, which
        // makes the caller drop the entry and try the next queued one.
        if (mCurrentFloatData == null || !StringUtils.equal(uuid, mCurrentFloatData.uuid)) {
            MLog.debug(TAG, "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        if (isNeedForbid()) {
            return false;
        }

        //游戏中状态下弹框不显示
        if (getServiceManager() != null && getServiceManager().getService(IGameCenterService.class) != null && getServiceManager().getService(IGameCenterService.class).isPlaying()) {
            return false;
        }

        AbstractWindow currentWindow = getCurrentWindow();
        String currentWindowName = "";
        int currentWindowType = -1;
        if (currentWindow == null) {
            MLog.error(TAG, "getCurrentWindow null");
        } else {
            currentWindowName = currentWindow.getName();
            currentWindowType = currentWindow.getWindowType();
        }

        // On the home page the window name is replaced by the current tab's name, so shield(name)
        // below matches tab names rather than the home window's own name.
        if (WindowNameDef.isHomePage(currentWindowName)) {
            IHomeService service = getServiceManager().getService(IHomeService.class);
            if (service != null) {
                if (toastInfo.shieldHomeTab(service.getCurrentPageType())) {
                    MLog.info(TAG, "shield home tab: %s", service.getCurrentPageType().name());
                    return false;
                }
                currentWindowName = WindowNameDef.getHomeTabName(service.getCurrentPageType());
            }
        }

        if (toastInfo.shield(currentWindowType) || toastInfo.shield(currentWindowName)) {
            MLog.info(TAG, "shield window: %s", currentWindowName);
            return false;
        }

        if (currentWindow instanceof IHidePushToast && ((IHidePushToast) currentWindow).isHidePushToast()) {
            MLog.info(TAG, "currentWindow need hide");
            return false;
        }

        MessageToastView messageToastView = new MessageToastView(RuntimeContext.sApplicationContext, this, mCurrentFloatData.gameMessageModel);
        mCurrentFloatData.view = messageToastView;
        // 设置数据
        messageToastView.updateView(toastInfo);
        // 设置监听
        messageToastView.setOnNotifyPushClickListener(this);
        //添加View
        IExtViewService service = getServiceManager().getService(IExtViewService.class);
        service.addNoticeContentView(new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
                if (RuntimeContext.isHagoPartySdk() && messageToastView.getContext() instanceof Activity) {
                    DeviceManager.fullScreenOffsetView((Activity) messageToastView.getContext(), messageToastView);
                }
            }

            @Override
            public View getFloatView() {
                return messageToastView;
            }

            @Override
            public void hideView() {
                hideFloatToastView();
            }
        });
        // In party SDK mode the offset comes from onReAttachWindow instead.
        if (!RuntimeContext.isHagoPartySdk()) {
            DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), messageToastView);
        }
        // 暂存
        if (toastInfo.getPushType() == 3) {
            // Kept so that a later hide can clear the sit-down layer that belongs to this toast.
            mCurrentFloatData.sitDownInfo = toastInfo;
        }
        //自动隐藏计时
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        // Timer restarted from now with the entry's duration; any pending auto-hide was removed
        // just before.
        YYTaskExecutor.postToMainThread(mHideNotifyTask, duration);
        // The show statistic is sent only after the view has been added.
        reportHiido(PUSH_NOTIFY_SHOW, toastInfo);
        return true;
    }

    /**
     * Click router for configured toasts, keyed by the tapped view id and the info's jump type.
     * Some pairs hide the toast: chat (2), voice chat list (4) and plain close (5) on the action
     * button, room entry (1) on the action container, and the official page (0) on the normal
     * layout. URI jumps (10000) and the content-area voice chat jump leave it to auto-hide. In
     * party SDK mode, a tap that performs no jump sends the back-to-root notification.
     */
    @Override
    public void jumpToType(NotifyPushToastInfo notifyPushInfo, int id) {
        if (notifyPushInfo == null) {
            if (RuntimeContext.isHagoPartySdk()) {
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.N_PARTY_SDK_BACK_ROOT_WINDOW, 500));
            }
            return;
        }
        boolean jump = false;
        if (id == R.id.tv_im_toast_action) {
            if (notifyPushInfo.getJumpType() == 2) {
                // The chat opens synchronously with page source 8, before the toast is hidden.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", notifyPushInfo.getTargetUid());
                bundle.putInt("im_page_source", 8);
                msg.setData(bundle);
                msg.what = BaseMsgDef.IM_ROOM_SHOW;
                sendMessageSync(msg);
                hideFloatToastView();
                reportHiido(PUSH_NOTIFY_CLICK, notifyPushInfo);
                jump = true;
            } else if (notifyPushInfo.getJumpType() == 10000) {
                getServiceManager().getService(IYYUriService.class).handleUriString(notifyPushInfo.getJumpUri());
                IMTrack.INSTANCE.handleChannelActivityMsgReport("push_message_click", notifyPushInfo.getJumpUri());
                jump = true;
            } else if (notifyPushInfo.getJumpType() == 4) {
                MsgJumpHelper.jumpToVoiceChatList();
                hideFloatToastView();
                jump = true;
            } else if (notifyPushInfo.getJumpType() == 5) {
                hideFloatToastView();
                jump = true;
            }

        } else if (id == R.id.toast_action_container) {
            if (notifyPushInfo.getJumpType() == 1) {
                // sitDownInfo is cleared first, so the hide below does not send the sit-down layer
                // hide message. With an empty cid nothing happens, and the tap counts as no jump.
                if (mCurrentFloatData != null) {
                    mCurrentFloatData.sitDownInfo = null;
                }
                String cid = (String) notifyPushInfo.getExt("cid", "");
                if (StringUtils.isNotEmpty(cid)) {
                    String goback = (String) notifyPushInfo.getExt("goback", "");
                    MLog.info(TAG, "goback: " + goback);

                    // Entry code 40; the goback extra from the info is passed on unchanged.
                    EnterParam.Builder paramBuilder = EnterParam.of(cid)
                            .entry(40)
                            .putExtra("goback", goback);
                    EnterParam param = paramBuilder.build();
                    // DIY pushes ask the room to report the push itself, with the push id and
                    // state "2".
                    if (isDiyPush(notifyPushInfo)) {
                        param.setExtra("needPushReport", true);
                        param.setExtra("pushId", getPushId(notifyPushInfo));
                        param.setExtra("pushState", "2");
                    }
                    IRoomService service = getServiceManager().getService(IRoomService.class);
                    service.enterRoom(param);
                    hideFloatToastView();
                    reportChannelPushEvent("channel_notification_bar_click", notifyPushInfo);
                    jump = true;
                }
            }
        } else if (id == R.id.layout_normal) {
            if (notifyPushInfo.getJumpType() == 0) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                // The official message page opens with a fixed target uid and is sent
                // asynchronously, unlike the synchronous chat jump above.
                bundle.putLong("target_uid", 10L);
                msg.setData(bundle);
                msg.what = AppbaseMsgDef.GOTO_OFFICIAL_MESSAGE_PAGE;
                sendMessage(msg);
                hideFloatToastView();
                reportHiido(PUSH_NOTIFY_CLICK, notifyPushInfo);
                jump = true;
            }
        } else if (id == R.id.content_layout) {
            if (notifyPushInfo.getJumpType() == 10000) {
                getServiceManager().getService(IYYUriService.class).handleUriString(notifyPushInfo.getJumpUri());
                IMTrack.INSTANCE.handleChannelActivityMsgReport("push_message_click", notifyPushInfo.getJumpUri());
                jump = true;
            } else if (notifyPushInfo.getJumpType() == 4) {
                MsgJumpHelper.jumpToVoiceChatList();
                jump = true;
            }
        }

        if (!jump && RuntimeContext.isHagoPartySdk()) {
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.N_PARTY_SDK_BACK_ROOT_WINDOW, 500));
        }
        // A DIY push reports a click on every tap, whether or not a jump happened.
        if (isDiyPush(notifyPushInfo)) {
            ChannelBaseTrack.INSTANCE.reportPush(
                    "push_click",
                    getPushId(notifyPushInfo),
                    String.valueOf(2),
                    (String) notifyPushInfo.getExt("cid", "")
            );
        }
    }

    /**
     * Chooses the statistics event by push type. Type 1 sends key with the two extra strings as
     * source and order number, and type 2 sends key with the message type and source. Types 3 and
     * 4 send the channel bar show event and ignore key. The DIY report uses the fixed name
     * "push_show" on every call. A null info sends nothing.
     */
    private void reportHiido(String key, NotifyPushToastInfo notifyPushInfo) {
        if (notifyPushInfo != null) {
            if (notifyPushInfo.getPushType() == 1) {
                HiidoEvent event = HiidoEvent.obtain().eventId("20025571")
                        .put("function_id", key)
                        .put("push_source", notifyPushInfo.getExtraString1())
                        .put("business_order_no", notifyPushInfo.getExtraString2());
                HiidoStatis.reportEvent(event);
            } else if (notifyPushInfo.getPushType() == 2) {
                HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", key)
                        .put("message_type", notifyPushInfo.getExtraString1())
                        .put("source", String.valueOf(notifyPushInfo.getSource()));
                HiidoStatis.reportEvent(event);
            } else if ((notifyPushInfo.getPushType() == 3) ||
                    (notifyPushInfo.getPushType() == 4)) {
                reportChannelPushEvent("channel_notification_bar_show", notifyPushInfo);
            }
            if (isDiyPush(notifyPushInfo)) {
                ChannelBaseTrack.INSTANCE.reportPush(
                        "push_show",
                        getPushId(notifyPushInfo),
                        String.valueOf(2),
                        (String) notifyPushInfo.getExt("cid", "")
                );
            }
        }
    }

    /**
     * Reads the "isDiyPush" extra, false when it is absent or info is null; a stored value must be
     * a Boolean for the cast.
     */
    private boolean isDiyPush(NotifyPushToastInfo notifyPushInfo) {
        if (notifyPushInfo != null) {
            return (boolean) notifyPushInfo.getExt("isDiyPush", false);
        }
        return false;
    }

    /**
     * The "pushId" extra as text: "0" when it is absent, "" for a null info.
     */
    private String getPushId(NotifyPushToastInfo notifyPushInfo) {
        if (notifyPushInfo != null) {
            return String.valueOf(notifyPushInfo.getExt("pushId", 0L));
        }
        return "";
    }

    /**
     * Missing extras fall back to "1" for the bar type, "" for the other uid and "-1" for the push
     * type; each stored value must be a String.
     */
    private void reportChannelPushEvent(String functionId, NotifyPushToastInfo notifyPushInfo) {
        String from = (String) notifyPushInfo.getExt("from", "1");
        String fromUid = (String) notifyPushInfo.getExt("fromUid", "");
        String pushType = (String) notifyPushInfo.getExt("push_type", "-1");

        HiidoEvent event = HiidoEvent.obtain().eventId("20028823")
                .put("function_id", functionId)
                .put("push_type", pushType)
                .put("notification_bar_type", from)
                .put("other_uid", fromUid);
        HiidoStatis.reportEvent(event);
    }

    /**
     * Scheduling rule. With nothing on screen, the entry is shown. With priority off, the current
     * entry is hidden without advancing the queue and the new one replaces it. With priority on,
     * an incoming entry of equal or higher priority hides the current one and competes with the
     * queue head in checkTaskQueue; a lower one waits at the tail. Example: p1 on screen and p0
     * arriving: p0 is queued and polled one second after p1 is hidden.
     */
    private void showFloatToastView(FloatToastData floatData) {
        if (floatData == null) {
            return;
        }
        if (mCurrentFloatData != null) {
            boolean usePriority = userToastPriority();
            if (usePriority) {
                if (mCurrentFloatData.priority <= floatData.priority) {
                    //优先显示新的
                    hideFloatToastView(false);
                    // false was passed to the hide just above, so no delayed poll is scheduled;
                    // the queue is consulted here instead.
                    FloatToastData targetData = checkTaskQueue(floatData);
                    handleShowFloatToast(targetData);
                } else {
                    //显示旧的，新的排列
                    MLog.debug(TAG, "showFloatToastView offer notifyType %d, current priority: %d, new priority: %d", floatData.notifyType, mCurrentFloatData.priority, floatData.priority);
                    mTaskQueue.offer(floatData);
                }
            } else {
                //立即替换
                hideFloatToastView();
                handleShowFloatToast(floatData);
            }
        } else {
            //直接显示
            handleShowFloatToast(floatData);
        }
    }

    /**
     * The notice on screen is checked first. Only when it does not match is the queue searched,
     * and only the first queued notice with that id is removed.
     */
    private void handleCancelFloatNotice(String noticeId) {
        if (mCurrentFloatData != null) {
            View view = mCurrentFloatData.view;
            if (view instanceof FloatNoticeView) {
                FloatNoticeView floatNoticeView = (FloatNoticeView) view;
                if (floatNoticeView.isSameNotice(noticeId)) {
                    hideFloatToastView();
                    return;
                }
            }
        }
        FloatNoticeInfo info = null;
        FloatToastData data = null;
        int target = -1;
        for (int i = 0; i < mTaskQueue.size(); i++) {
            data = mTaskQueue.get(i);
            if (data.info instanceof FloatNoticeInfo) {
                info = (FloatNoticeInfo) data.info;
                if (StringUtils.equal(info.getNoticeId(), noticeId)) {
                    target = i;
                    break;
                }
            }
        }
        if (target >= 0  && target < mTaskQueue.size()) {
            mTaskQueue.remove(target);
        }

    }


    /**
     * Asks the channel side synchronously; only a Boolean true reply blocks, so a null or
     * non-Boolean reply allows the toast.
     */
    private boolean isNeedForbid() {
        Object obj = sendMessageSync(BaseMsgDef.CHANNEL_NEED_FORBID_TOAST);
        if (obj instanceof Boolean && ((boolean) obj)) {
            MLog.error(TAG, "channel is playing game,block float bar");
            return true;
        }
        return false;
    }

    /**
     * Shows entries chosen by notifyType. Window and state filters come first, then each type
     * builds its content and target uid. BBS, official, interest, certification, platform-friend
     * and deeplink entries show synchronously through the 8-argument overload. Invites, and game
     * invites without a cached name and avatar, fetch user info first and return true at once. The
     * auto-hide timer then starts now, and the 8- or 12-argument overload restarts it when the
     * reply arrives.
     */
    private boolean handleShowFloatToast(String uuid, int notifyType, long duration) {
        if (mCurrentFloatData == null || !StringUtils.equal(uuid, mCurrentFloatData.uuid)) {
            MLog.debug(TAG, "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        AbstractWindow currentWindow = getCurrentWindow();
        String currentWindowName = "";
        int currentWindowType = -1;
        if (currentWindow == null) {
            MLog.error(TAG, "getCurrentWindow null");
        } else {
            currentWindowName = currentWindow.getName();
            currentWindowType = currentWindow.getWindowType();
        }
        //房间创建窗口隐藏浮标
        if ("RoomCreateWindow".equals(currentWindowName)) {
            // The window name check comes before any type check, so it applies to every type.
            MLog.info(TAG, "currentWindow name is roomCreate, not show toast");
            return false;
        }

        if (currentWindow instanceof IHidePushToast && ((IHidePushToast) currentWindow).isHidePushToast()) {
            MLog.info(TAG, "currentWindow need hide");
            return false;
        }

        MLog.info(TAG, "notifyType: %d, 当前Window的类型: %d", notifyType, currentWindowType);

        if (isNeedForbid()) {
            // For an AI game invite blocked here, an AI-invite statistic with scene "4" is sent
            // before the entry is dropped.
            GameMessageModel gameMessageModel = mCurrentFloatData.gameMessageModel;
            if (notifyType == MessageToastView.TYPE_PK_INVITE && gameMessageModel != null && SystemUtils.isAI(gameMessageModel.getFromUserId())) {
                //弹窗显示的时候没有request,被禁止掉了会走这里
                HiidoEvent aiInviteEvent = HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "receive_ai_invite")
                        .put("scence", "4");
                HiidoStatis.reportEvent(aiInviteEvent);
            }
            return false;
        }

        // 这些窗口类型下不显示浮标
        if (currentWindowType == 101 ||
                currentWindowType == 105 ||
                currentWindowType == 109 ||
                currentWindowType == 115 ||
                currentWindowType == 117 ||
                currentWindowType == 119 ||
                currentWindowType == 112 ||
                currentWindowType == 122) {
            MLog.info(TAG, "show notify toast block because window not match!!!");
            return false;
        }

        if (currentWindowType == 103) {
            // In window type 103 a game invite is forwarded to the game center instead of being
            // drawn; every type returns false here, so the queue moves on.
            if (notifyType == MessageToastView.TYPE_PK_INVITE && mCurrentFloatData.gameMessageModel != null) {
                getServiceManager().getService(IGameCenterService.class).notifyGameInvite(mCurrentFloatData.gameMessageModel);
            }
            return false;
        }

        // In window types 114 and 100, a BBS entry skips this branch and falls through to the
        // generic game-invite branch, where the missing gameMessageModel makes it return false. So
        // those two window types drop BBS toasts. The stored sex and uid are unboxed as int and
        // long.
        if (notifyType == MessageToastView.TYPE_BBS_MSG && currentWindowType != 114 && currentWindowType != 100) {
            return handleShowFloatToast(uuid, notifyType, new SpannableStringBuilder((String) mCurrentFloatData.extMap.get("content")),
                    (String) mCurrentFloatData.extMap.get("avatar"),
                    (int) mCurrentFloatData.extMap.get("sex"),
                    (String) mCurrentFloatData.extMap.get("title"),
                    (long) mCurrentFloatData.extMap.get("uid"),
                    duration);
        }

        if (notifyType == MessageToastView.TYPE_GAME_OFFICIAL) {
            // Each extMap value is type-checked and replaced by "" or 0 when missing, because the
            // worker-thread fill may have stopped early.
            if (mCurrentFloatData.extMap == null) {
                return false;
            }
            String contentText = "";
            if (mCurrentFloatData.extMap.get("content") instanceof String) {
                contentText = (String) mCurrentFloatData.extMap.get("content");
            }
            String avatar = "";
            if (mCurrentFloatData.extMap.get("avatar") instanceof String) {
                avatar = (String) mCurrentFloatData.extMap.get("avatar");
            }
            String title = "";
            if (mCurrentFloatData.extMap.get("title") instanceof String) {
                title = (String) mCurrentFloatData.extMap.get("title");
            }
            long uid = 0L;
            if (mCurrentFloatData.extMap.get("uid") instanceof Long) {
                uid = (long) mCurrentFloatData.extMap.get("uid");
            }
            return handleShowFloatToast(uuid, notifyType, new SpannableStringBuilder(contentText),
                    avatar, 0,
                    title,
                    uid,
                    duration);
        }

        if (notifyType == MessageToastView.TYPE_INTEREST_LABEL) {
            // The show statistic is sent before the view exists. uid 0 makes the 8-argument
            // overload skip the relationship check.
            HiidoEvent event = HiidoEvent.obtain().eventId("20025571")
                    .put("function_id", "push_show")
                    .put("push_source", "20210325");
            HiidoStatis.reportEvent(event);
            return handleShowFloatToast(uuid, notifyType, null,
                    "",
                    0,
                    "",
                    0,
                    duration);
        }

        if (notifyType == MessageToastView.TYPE_PROFILE_CERTIFICATION || notifyType == MessageToastView.TYPE_PLATFORM_FRIEND) {
            // The own uid is passed, so the 8-argument overload reports at once without a
            // relationship check.
            return handleShowFloatToast(uuid, notifyType, new SpannableStringBuilder((String) mCurrentFloatData.extMap.get("content")),
                    (String) mCurrentFloatData.extMap.get("avatar"),
                    0,
                    (String) mCurrentFloatData.extMap.get("title"),
                    AccountUtil.getUid(),
                    duration);
        }

        // The branch that matches notifyType fills these three values; the user-info request and
        // view set-up below use them.
        SpannableStringBuilder content = null;
        long otherUid = 0;
        long otherShadowUid = 0;
        if (notifyType == MessageToastView.TYPE_WEMEET_MATCHES) {
            if (currentWindowType == 102) {
                return false;
            }
            otherUid = mCurrentFloatData.targetUid;
            content = new SpannableStringBuilder("");
        } else if (notifyType == MessageToastView.TYPE_QUIZ_CHAT) {
            // 趣味问答对方同意进入 toast
            if (currentWindowType == 102) {
                return false;
            }
            otherUid = mCurrentFloatData.targetUid;
            String quizContent = "";
            if (mCurrentFloatData.extMap != null) {
                Object quizContentObj = mCurrentFloatData.extMap.get("quiz_content");
                if (quizContentObj instanceof String) {
                    quizContent = (String) quizContentObj;
                }
            }
            content = new SpannableStringBuilder(quizContent);
        } else if (notifyType == MessageToastView.TYPE_VOICE_ROOM_INVITE) {
            //语音房推送邀请好友
            if (currentWindowType == 102 ||
                    currentWindowType == 114) {
                return false;
            }
            otherUid = mCurrentFloatData.targetUid;
            content = new SpannableStringBuilder(ResourceUtils.getString(R.string.tips_channel_invite_toast));
        } else if (notifyType == MessageToastView.TYPE_CHANNEL_MSG) {
            // The channel message's sender becomes the user whose profile is fetched, and the
            // message's prepared text becomes the body.
            if (mCurrentFloatData.extMap != null) {
                Object obj = mCurrentFloatData.extMap.get("channel_toast_msg");
                if (!(obj instanceof ChannelToastMsg)) {
                    return false;
                }
                ChannelToastMsg toastMsg = (ChannelToastMsg) obj;
                if (toastMsg.msg == null) {
                    return false;
                }
                otherUid = toastMsg.msg.getFrom();
                content = new SpannableStringBuilder(toastMsg.charSequenceContent);
            }
        } else if (notifyType == MessageToastView.TYPE_CHANNEL_INVITE) {
            if (currentWindowType == 102 ||
                    currentWindowType == 114) {
                return false;
            }
            otherUid = mCurrentFloatData.targetUid;
            if (mCurrentFloatData.extMap != null) {
                Object obj = mCurrentFloatData.extMap.get("content");
                String text = ResourceUtils.getString(R.string.tips_channel_invite_toast);
                if (obj instanceof String) {
                    text = (String) obj;
                }
                content = new SpannableStringBuilder(text);
            }
        } else if (notifyType == MessageToastView.TYPE_DEEPLINK_GAME_MSG) {
            // The deeplink path fetches no user; it shows the game's icon and name once the game
            // info is cached.
            if (StringUtils.isEmpty(mCurrentFloatData.deeplinkGameId)) {
                MLog.info(TAG, "mDeepLinkGameId null!!!");
                return false;
            }
            content = new SpannableStringBuilder(ResourceUtils.getString(R.string.tips_game_download_finish));
        } else {
            // Generic branch, reached by game invites and by any type not matched above; it
            // requires gameMessageModel.
            if (currentWindowType == 102) {
                return false;
            }
            if (currentWindowType == 107) {
                return false;
            }
            if (mCurrentFloatData.gameMessageModel == null) {
                return false;
            }

            // In window type 106, invite types 0 and 1 are dropped, as is an invite whose pkId
            // equals the one the invite service already holds as its push pkId.
            if (currentWindowType == 106) {
                if (mCurrentFloatData.gameMessageModel.getInviteType() == 1 || mCurrentFloatData.gameMessageModel.getInviteType() == 0) {
                    return false;
                }
                if (!StringUtils.isEmpty(mCurrentFloatData.gameMessageModel.getPkId())
                        && mCurrentFloatData.gameMessageModel.getPkId().equals(getServiceManager().getService(IGameInviteService.class).getPushPkId())) {
                    return false;
                }
            }

            otherUid = mCurrentFloatData.gameMessageModel.getFromUserId();
            otherShadowUid = mCurrentFloatData.gameMessageModel.getShadowUid();
            //这里显示的时候，显示影子账号去除AI标志，后续转化都使用影子账号
            if (otherShadowUid != 0) {
                // Example: fromUserId 100 and shadowUid 200 give otherUid 200 and otherShadowUid
                // 100, so the profile of 200 is shown and 100 is kept for the merge in the reply
                // callback.
                otherUid = otherShadowUid;
                otherShadowUid = mCurrentFloatData.gameMessageModel.getFromUserId();
            }

            MLog.info(TAG, "浮层展示时候对方的影子uid:%d, 来源uid: %d", otherUid, otherShadowUid);

            // 如果当前正在和对方在私聊窗口聊天,就不额外弹出
            ImService imService = getServiceManager().getService(ImService.class);
            if (imService == null) {
                return false;
            }
            // Dropped when the user is already in the chat window (type 100) with this same
            // non-zero uid.
            if (currentWindowType != 106
                    && otherUid == imService.getCurrChatUid() && 0 != otherUid && currentWindowType == 100) {
                MLog.info(TAG, "current window im");
                return false;
            }

            // 获取游戏名称
            IGameInfoService iGameInfoService = getServiceManager().getService(IGameInfoService.class);
            if (iGameInfoService == null) {
                return false;
            }

            String gid = mCurrentFloatData.gameMessageModel.getGameId();
            GameInfo gameInfo = iGameInfoService.getGameInfoByGid(gid);
            // An empty game id is only logged; it then fails the null gameInfo check below.
            if (TextUtils.isEmpty(gid)) {
                MLog.info("PushNotify", "gameId为空");
            }
            if (gameInfo == null) {
                MLog.info("PushNotify", "获取到的gameInfo为空");
                return false;
            }

            // The body is the fixed accept text followed by the game name, each with its own
            // color.
            content = SpannableStringUtil.getSpannableString(new SpannableStringUtil.ISpannableBlock[]{
                    new SpannableStringUtil.SpannableStringBlock(ResourceUtils.getString(R.string.im_push_game_accept_content), -16055035),
                    new SpannableStringUtil.SpannableStringBlock(gameInfo.getGname(), -46483)
            });
        }

        IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
        if (service == null) {
            return false;
        }

        // Final copies for the callbacks below; the shadow value already reflects the swap above.
        final SpannableStringBuilder finalContent = content;
        final long finalOtherShadowUid = otherShadowUid;
        if (notifyType == MessageToastView.TYPE_PK_INVITE) {
            if (currentWindowType == 114) {
                return false;
            }

            //新组装在点对点邀请，进入时会请求用户信息
            if (!TextUtils.isEmpty(mCurrentFloatData.gameMessageModel.getFromUserAvatar()) && !TextUtils.isEmpty(mCurrentFloatData.gameMessageModel.getFromUserName())) {
                // When the invite already carries avatar and name, the view is built at once
                // without a request, and the home AI statistic below is not sent.
                return handleShowFloatToast(uuid, notifyType, content, mCurrentFloatData.gameMessageModel.getFromUserAvatar(),
                        mCurrentFloatData.gameMessageModel.getFromUserSex(),
                        mCurrentFloatData.gameMessageModel.getFromUserName(),
                        mCurrentFloatData.gameMessageModel.getFromUserId(),
                        duration);
            }
            service.requestUserInfoFromServer(otherUid, new OnKSProfileListCallback() {
                @Override
                public void onUISuccess(@NonNull List<UserInfoKS> userInfoList) {
                    if (userInfoList != null && userInfoList.size() > 0) {
                        UserInfoKS user = userInfoList.get(0);
                        // Because of the swap above, finalOtherShadowUid holds the original sender
                        // here. updateFromShadowInfo is called with the fetched profile and that
                        // sender's cached profile, and the fetched uid is stored on the cached one
                        // as shadowUid.
                        if (finalOtherShadowUid != 0) {
                            UserInfoKS shadowUserInfo = service.getUserInfo(finalOtherShadowUid);
                            service.updateFromShadowInfo(user, shadowUserInfo);
                            shadowUserInfo.setValue("shadowUid", user.uid);
                        }
                        handleShowFloatToast(uuid, notifyType, finalContent, user.avatar, user.sex, user.nick, user.uid, duration);
                    }
                }

                @Override
                public void onError(String reason, long code) {
                    // Hides only when the failed request still belongs to the current entry and no
                    // view has been built; a reply for a replaced entry does nothing.
                    if (mCurrentFloatData != null && StringUtils.equal(uuid, mCurrentFloatData.uuid) && mCurrentFloatData.view == null) {
                        hideFloatToastView();
                    }
                }
            });
            //home窗口打点
            if (WindowNameDef.isHomePage(currentWindowName)) {
                if (SystemUtils.isAI(mCurrentFloatData.gameMessageModel.getFromUserId())) {
                    HiidoEvent aiInviteEvent = HiidoEvent.obtain().eventId("20024017")
                            .put("function_id", "receive_ai_invite")
                            .put("scence", "1");
                    HiidoStatis.reportEvent(aiInviteEvent);
                }
            }
        } else if (notifyType == MessageToastView.TYPE_VOICE_ROOM_INVITE || notifyType == MessageToastView.TYPE_CHANNEL_INVITE) {
            //首页并且在发现页不显示
            if (WindowNameDef.isHomePage(currentWindowName)) {
                // On the home page's discovery tab, room invites are dropped.
                IHomeService homeService = getServiceManager().getService(IHomeService.class);
                IMainPageState state = homeService.currentPageState().getValue();
                if (state != null && state.getType() == PageType.DISCOVERY) {
                    return false;
                }
            }
            service.requestUserInfoFromServer(otherUid, new OnKSProfileListCallback() {
                @Override
                public void onUISuccess(List<UserInfoKS> userInfoList) {
                    // The room fields are read from the entry's extMap when the reply arrives.
                    // Keys a kind never set, such as inviteUrl for channel invites, arrive as
                    // null.
                    if (userInfoList != null && userInfoList.size() > 0 && mCurrentFloatData != null && mCurrentFloatData.extMap != null) {
                        UserInfoKS user = userInfoList.get(0);
                        handleShowFloatToast(uuid, notifyType, finalContent, user.avatar, user.sex, user.nick, user.uid,
                                (String) mCurrentFloatData.extMap.get("roomId"),
                                (String) mCurrentFloatData.extMap.get("roomToken"),
                                (String) mCurrentFloatData.extMap.get("inviteUrl"),
                                (String) mCurrentFloatData.extMap.get("roomSource"),
                                duration);
                    }
                }
                @Override
                public void onError(String reason, long code) {
                    if (mCurrentFloatData != null && StringUtils.equal(uuid, mCurrentFloatData.uuid) && mCurrentFloatData.view == null) {
                        hideFloatToastView();
                    }
                }
            });

        } else if (notifyType == MessageToastView.TYPE_DEEPLINK_GAME_MSG) {
            // Deeplink game: shown at once when the game info is loaded. Otherwise the method
            // returns false, so the next entry can be shown.
            GameInfo gameInfo = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(mCurrentFloatData.deeplinkGameId);
            if (gameInfo != null) {
                MLog.info(TAG, "TYPE_DEEPLINK_GAME_MSG gameInfo showMessageToastView");
                return handleShowFloatToast(uuid, notifyType, content, gameInfo.getIconUrl(), 0,
                        gameInfo.getGname(), 0, duration);
            } else {
                MLog.info(TAG, "TYPE_DEEPLINK_GAME_MSG gameInfo null");
                return false;
            }
        } else {
            // Remaining types (match, quiz, channel message, game invites without cached names)
            // fetch the other user and show through the 8-argument overload.
            service.requestUserInfoFromServer(otherUid, new OnKSProfileListCallback() {
                @Override
                public void onUISuccess(List<UserInfoKS> userInfoList) {
                    if (userInfoList != null && userInfoList.size() > 0) {
                        UserInfoKS user = userInfoList.get(0);
                        handleShowFloatToast(uuid, notifyType, finalContent, user.avatar, user.sex, user.nick, user.uid, duration);
                    }
                }
                @Override
                public void onError(String reason, long code) {
                    if (mCurrentFloatData != null && StringUtils.equal(uuid, mCurrentFloatData.uuid) && mCurrentFloatData.view == null) {
                        hideFloatToastView();
                    }
                }
            });
        }

        // Reached only by the asynchronous paths; the success handlers restart this timer once the
        // view exists.
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        YYTaskExecutor.postToMainThread(mHideNotifyTask, duration);
        return true;
    }

    /**
     * Builds and adds the MessageToastView once content and user data are known. It records the
     * shown uid and sex for statistics, attaches BBS jump data if present, sets per-type data, and
     * offsets the view outside party SDK mode. Then it reports the show, after a friendship check
     * when needed, plays the sound and restarts auto-hide with duration.
     */
    private boolean handleShowFloatToast(String uuid, int notifyType, SpannableStringBuilder content, String avatar, int sex, String userNick, long uid, long duration) {
        if (mCurrentFloatData == null || !StringUtils.equal(uuid, mCurrentFloatData.uuid)) {
            MLog.debug(TAG, "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        mCurrentFloatData.user = uid;
        mCurrentFloatData.sex = sex;

        JumpBBSDetailsData jumpData = null;
        if (mCurrentFloatData.extMap != null) {
            Object obj = mCurrentFloatData.extMap.get("jump_bbs_detail");
            if (obj instanceof JumpBBSDetailsData) {
                jumpData = (JumpBBSDetailsData) obj;
            }
        }

        MessageToastView messageToastView = new MessageToastView(RuntimeContext.sApplicationContext, this, mCurrentFloatData.gameMessageModel);
        mCurrentFloatData.view = messageToastView;

        if (jumpData != null) {
            messageToastView.setJumpBBSDetailsData(jumpData);
        }
        messageToastView.setOnNotifyPushClickListener(this);
        if (notifyType == MessageToastView.TYPE_WEMEET_MATCHES) {
            // The match view shows both users, so the own avatar and sex come from the cached
            // profile of the logged-in account.
            IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
            UserInfoKS myInfo = service.getUserInfo(AccountUtil.getUid());
            messageToastView.setWemeetMatchesType(notifyType, userNick, myInfo.avatar, avatar, myInfo.sex, sex);
        } else if (notifyType == MessageToastView.TYPE_CHANNEL_MSG) {
            if (mCurrentFloatData.extMap == null) {
                return false;
            }
            Object obj = mCurrentFloatData.extMap.get("channel_toast_msg");
            if (!(obj instanceof ChannelToastMsg)) {
                return false;
            }
            ChannelToastMsg toastMsg = (ChannelToastMsg) obj;
            // The view is already recorded on the entry but not yet added when this returns false
            // for a message without params.
            if (toastMsg.params == null) {
                return false;
            }
            // The channel message's room id and password are copied into extMap as roomId and
            // roomToken before extMap is handed to the view.
            mCurrentFloatData.extMap.put("roomId", toastMsg.params.roomId);
            mCurrentFloatData.extMap.put("roomToken", toastMsg.params.password);
            messageToastView.setExtParam(mCurrentFloatData.extMap);
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
        } else if (notifyType == MessageToastView.TYPE_VOICE_ROOM_INVITE || notifyType == MessageToastView.TYPE_CHANNEL_INVITE) {
            messageToastView.setExtParam(mCurrentFloatData.extMap);
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
        } else if (notifyType == MessageToastView.TYPE_BBS_MSG){
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
        } else if (notifyType == MessageToastView.TYPE_PROFILE_CERTIFICATION ||
                notifyType == MessageToastView.TYPE_PLATFORM_FRIEND) {
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
            messageToastView.setExtParam(mCurrentFloatData.extMap);
        } else if (notifyType == MessageToastView.TYPE_GAME_OFFICIAL) {
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
            messageToastView.setExtParam(mCurrentFloatData.extMap);
        } else {
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
        }
        //添加View
        IHagoFloatView iHagoFloatView = new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {

            }

            @Override
            public View getFloatView() {
                return messageToastView;
            }

            @Override
            public void hideView() {
                hideFloatToastView();
            }
        };
        // Added through the same service as the other paths, so hideFloatToastView can remove it
        // with removeNoticeContentView.
        IExtViewService service = getServiceManager().getService(IExtViewService.class);
        service.addNoticeContentView(iHagoFloatView);

        if (!RuntimeContext.isHagoPartySdk()) {
            DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), messageToastView);
        }

        // uid 0 or the own uid reports at once. Any other uid reports only after the relationship
        // reply has set isFriend, so a failed or empty reply sends no show statistic.
        if (uid == 0 || uid == AccountUtil.getUid()) {
            reportHiido(notifyType);
        } else {
            checkFriendShip(uid, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer relation) {
                    reportHiido(notifyType);
                    return null;
                }
            });
        }
        // The sound plays for every view built here, regardless of type.
        playNotifyVoice();
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        YYTaskExecutor.postToMainThread(mHideNotifyTask, duration);
        return true;
    }

    /**
     * Variant for voice room and channel invites; it passes the room fields to the view in a fresh
     * map. For any other type the view would get no data.
     */
    private boolean handleShowFloatToast(String uuid, int notifyType, SpannableStringBuilder content, String avatar, int sex, String userNick, long uid, String roomId, String voiceRoomPwdToken, String familyDetailUrl, String roomSource, long duration) {
        if (mCurrentFloatData == null || !StringUtils.equal(uuid, mCurrentFloatData.uuid)) {
            MLog.debug(TAG, "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        mCurrentFloatData.user = uid;
        mCurrentFloatData.sex = sex;
        MessageToastView messageToastView = new MessageToastView(RuntimeContext.sApplicationContext, this, mCurrentFloatData.gameMessageModel);
        mCurrentFloatData.view = messageToastView;
        // 设置监听
        messageToastView.setOnNotifyPushClickListener(this);
        if (notifyType == MessageToastView.TYPE_VOICE_ROOM_INVITE || notifyType == MessageToastView.TYPE_CHANNEL_INVITE) {
            // The map holds only these five keys; enterRoom still reads push_source from the
            // entry's own extMap.
            Map<String, Object> extParam = new HashMap<>();
            extParam.put("roomId", roomId);
            extParam.put("roomToken", voiceRoomPwdToken);
            extParam.put("inviteUrl", familyDetailUrl);
            extParam.put("fromUid", uid);
            extParam.put("roomSource", roomSource);
            messageToastView.setExtParam(extParam);
            messageToastView.setType(notifyType, content, userNick, avatar, sex);
        }
        //添加View
        IHagoFloatView iHagoFloatView = new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
                if (RuntimeContext.isHagoPartySdk() && messageToastView.getContext() instanceof Activity) {
                    DeviceManager.fullScreenOffsetView((Activity) messageToastView.getContext(), messageToastView);
                }
            }

            @Override
            public View getFloatView() {
                return messageToastView;
            }

            @Override
            public void hideView() {
                hideFloatToastView();
            }
        };
        IExtViewService service = getServiceManager().getService(IExtViewService.class);
        service.addNoticeContentView(iHagoFloatView);

        if (!RuntimeContext.isHagoPartySdk()) {
            DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), messageToastView);
        }

        // Same reporting rule as the 8-argument overload: the own uid or 0 reports at once, others
        // after the relationship reply.
        if (uid == 0 || uid == AccountUtil.getUid()) {
            reportHiido(notifyType);
        } else {
            checkFriendShip(uid, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer relation) {
                    reportHiido(notifyType);
                    return null;
                }
            });
        }
        playNotifyVoice();
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        YYTaskExecutor.postToMainThread(mHideNotifyTask, duration);
        return true;
    }

    /**
     * Asks for one uid's relationship through a global notification and hands the first relation
     * to setRelation on the main thread. A null or empty relation list, or an error, never calls
     * callback.
     */
    private void checkFriendShip(long uid, Function1<Integer, Unit> callback) {
        List<Long> uidList = new ArrayList<>(1);
        uidList.add(uid);
        FriendListViewModel.RelationshipReq relationshipReq = new FriendListViewModel.RelationshipReq(new IRelationship() {
            @Override
            public void onSucc(final List<Long> uidList, final List<Integer> relationList) {
                if (relationList == null) {
                    return;
                }
                if (relationList.size() == 0) {
                    return;
                }

                // Replies already on the main thread run directly; others are posted there.
                if (YYTaskExecutor.isMainThread()) {
                    setRelation(relationList.get(0), callback);
                } else {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setRelation(relationList.get(0), callback);
                        }
                    });
                }
            }

            @Override
            public void onError(List<Long> uidList, int result) {
            }
        }, uidList);
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_CHECK_RELATIONSHIP, relationshipReq));
    }

    /**
     * Applies only if the current entry still has a MessageToastView. If the entry was hidden
     * while the request ran, neither the tag nor callback runs.
     */
    private void setRelation(int relation, Function1<Integer, Unit> callback) {
        if (mCurrentFloatData == null || mCurrentFloatData.view == null) {
            return;
        }
        View view = mCurrentFloatData.view;
        if (!(view instanceof MessageToastView)) {
            return;
        }
        MessageToastView messageToastView = (MessageToastView) view;
        // 1 表示是好友
        if (1 == relation) {
            // Any value other than 1 counts as not a friend and hides the tag.
            mCurrentFloatData.isFriend = 1;
            messageToastView.showFriendTag();
            callback.invoke(1);
        } else {
            mCurrentFloatData.isFriend = 0;
            messageToastView.hideFriendTag();
            callback.invoke(0);
        }
    }


    /**
     * Advances the queue after hiding only in priority mode, the only mode in which entries get
     * queued.
     */
    private void hideFloatToastView() {
        if (userToastPriority()) {
            hideFloatToastView(true);
        } else {
            hideFloatToastView(false);
        }
    }

    /**
     * Removes the view, clears the slot and, with turnNext, polls the queue one second later; that
     * poll is posted even when nothing was shown. mHideNotifyTask is not removed here; the next
     * show re-posts it, and it does nothing while the slot is empty.
     */
    private void hideFloatToastView(boolean turnNext) {
        MLog.debug(TAG, "hideFloatToastView turnNext:" + turnNext);
        if (mCurrentFloatData != null) {
            View view = mCurrentFloatData.view;
            if (view != null) {
                IExtViewService service = getServiceManager().getService(IExtViewService.class);
                service.removeNoticeContentView(view);
                mCurrentFloatData.view = null;
            }

            // Sit-down cleanup runs only for experiment group A; for other groups sitDownInfo goes
            // away with the entry.
            if(NAB.A.equals(NewABDefine.CHANNEL_TAB_NOTIFY.getTest())) {
                if (mCurrentFloatData.sitDownInfo != null && mCurrentFloatData.sitDownInfo.getPushType() == 3) {
                    //隐藏坐下动图
                    Message msg = Message.obtain();
                    msg.what = ImBaseMsgDef.MSG_CHANNEL_SIT_DOWN_FLOAT_LAYER_HIDE;
                    msg.obj = mCurrentFloatData.sitDownInfo.getImgUrl();
                    sendMessage(msg);
                }
                mCurrentFloatData.sitDownInfo = null;
            }
            mCurrentFloatData = null;
        }
        if (turnNext) {
            YYTaskExecutor.postToMainThread(() -> {
                this.showFloatToastView(mTaskQueue.poll());
            }, 1000);
        }
    }

    @Override
    public void onHide() {
        // The view's own hide request ends in the same path as a timeout or a click.
        hideFloatToastView();
    }

    /**
     * Show statistics for notifyType entries, read from the current entry after its view is built.
     * Game invites send an invite-show event plus a friend or stranger event chosen by isFriend.
     * Type value 1 sends a friend-message event, voice and channel invites send their extMap
     * source, and channel messages report only with source 1. Deeplink games report their game id,
     * and other types send nothing.
     */
    private void reportHiido(int notifyType) {
        if (mCurrentFloatData == null) {
            return;
        }
        String gameId = "";
        if (mCurrentFloatData.gameMessageModel != null) {
            gameId = mCurrentFloatData.gameMessageModel.getGameId();
        }
        if (notifyType == MessageToastView.TYPE_PK_INVITE) {
            HiidoEvent event = HiidoEvent.obtain().eventId("20042069")
                .put("function_id", "home_game_invite_show")
                .put("gid", gameId)
                .put("is_ai", SystemUtils.isAI(mCurrentFloatData.user) ? "1" : "2");
            HiidoStatis.reportEvent(event);

            // isFriend is 0 both for strangers and for entries whose relation was never set.
            if (mCurrentFloatData.isFriend == 0) {
                HiidoEvent strangerShowEvent = HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "show")
                        .put("location", "1")
                        .put("message_type", "im_pk_game")
                        .put("user_type", "2")
                        .put("push_uid", String.valueOf(mCurrentFloatData.user))
                        .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
                HiidoStatis.reportEvent(strangerShowEvent);
            } else if (mCurrentFloatData.isFriend == 1) {
                HiidoEvent friendShowEvent = HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "show")
                        .put("location", "1")
                        .put("message_type", "im_pk_game")
                        .put("user_type", "1")
                        .put("push_uid", String.valueOf(mCurrentFloatData.user))
                        .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
                HiidoStatis.reportEvent(friendShowEvent);
            }

        } else if (notifyType == 1) {
            HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("location", "1")
                    .put("message_type", "friend")
                    .put("location", "1")
                    .put("push_uid", String.valueOf(mCurrentFloatData.user))
                    .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
            HiidoStatis.reportEvent(event);
        } else if (notifyType == MessageToastView.TYPE_VOICE_ROOM_INVITE) {
            Map<String, Object> extMap = mCurrentFloatData.extMap;
            HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                .put("function_id", "show")
                .put("message_type", "chatroom_message")
                .put("location", "1")
                .put("push_uid", String.valueOf(mCurrentFloatData.user))
                .put("source", extMap == null ? "" : String.valueOf(extMap.get("source")));
            HiidoStatis.reportEvent(event);
        } else if (notifyType == MessageToastView.TYPE_CHANNEL_INVITE) {
            Map<String, Object> extMap = mCurrentFloatData.extMap;
            HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("message_type", "channel_message")
                    .put("location", "1")
                    .put("push_uid", String.valueOf(mCurrentFloatData.user))
                    .put("source", extMap == null ? "" : String.valueOf(extMap.get("source")));
            HiidoStatis.reportEvent(event);
        } else if (notifyType == MessageToastView.TYPE_CHANNEL_MSG) {
            Map<String, Object> extMap = mCurrentFloatData.extMap;
            int source = 0;
            if (extMap != null) {
                Object obj = extMap.get("channel_toast_from");
                if (obj instanceof Integer) {
                    source = (int) obj;
                }
            }
            // Only source 1 (set from the message's arg1) is reported for channel messages.
            if (source == 1) {
                HiidoEvent event = HiidoEvent.obtain().eventId("20028823").put("function_id", "channelpg_invite_guide_show");
                HiidoStatis.reportEvent(event);
            }
        } else if (notifyType == MessageToastView.TYPE_DEEPLINK_GAME_MSG) {
            HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("message_type", "load_success")
                    .put("location", "1")
                    .put("gid", mCurrentFloatData.deeplinkGameId)
                    .put("push_uid", String.valueOf(mCurrentFloatData.user))
                    .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
            HiidoStatis.reportEvent(event);
        }
    }

    /**
     * Accept tap on a game invite. Click statistics are sent and the toast is hidden first; then
     * the invite is validated and either accepted or its game is downloaded. Time-limit type 1
     * needs the invite to still exist, and type 2 goes through the independent-game accept. Any
     * other value does nothing after the hide.
     */
    @Override
    public void startGame(GameMessageModel gameMessageModel) {
        MLog.info(TAG, "startGame");

        if (mCurrentFloatData != null) {
            //推点统计
            if (mCurrentFloatData.user != 0) {
                // The friend or stranger click statistic is sent only when a user uid was
                // recorded, which happens once a view is built.
                if (mCurrentFloatData.user != 0 && mCurrentFloatData.isFriend == 0) {
                    HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                            .put("function_id", "click_ok")
                            .put("message_type", "im_pk_game")
                            .put("location", "1")
                            .put("user_type", "2")
                            .put("push_uid", String.valueOf(mCurrentFloatData.user))
                            .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
                    HiidoStatis.reportEvent(event);
                } else if (mCurrentFloatData.user != 0 && mCurrentFloatData.isFriend == 1) {
                    HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                            .put("function_id", "click_ok")
                            .put("message_type", "im_pk_game")
                            .put("location", "1")
                            .put("user_type", "1")
                            .put("push_uid", String.valueOf(mCurrentFloatData.user))
                            .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
                    HiidoStatis.reportEvent(event);
                }
            }

            String gid = "";
            if (mCurrentFloatData.gameMessageModel != null) {
                gid = mCurrentFloatData.gameMessageModel.getGameId();
            }
            HiidoEvent eventDelay = HiidoEvent.obtain().eventId("20042069").put("function_id", "home_game_invite_click")
                    .put("gid", gid)
                    .put("is_ai", SystemUtils.isAI(mCurrentFloatData.user) ? "1" : "2");
            HiidoStatis.reportEvent(eventDelay);
        }

        // The toast is hidden before validation, so every failure below leaves no toast behind.
        hideFloatToastView();
        if (gameMessageModel == null) {
            return;
        }
        if (gameMessageModel.getGameTimeLimitType() == 1 && !getServiceManager().getService(IGameInviteService.class).isGameInviteExist(gameMessageModel.getPkId())) {
            ToastUtils.showToast(mContext,
                    ResourceUtils.getString(R.string.im_invitation_canceled_tips), 1);
            return;
        }

        IGameInfoService iGameInfoService = getServiceManager().getService(IGameInfoService.class);
        if (iGameInfoService == null) {
            return;
        }
        // A game unknown to the info cache ends with the invalid-game toast.
        GameInfo gameInfo = iGameInfoService.getGameInfoByGid(gameMessageModel.getGameId());
        if (gameInfo == null) {
            showInvalidToast();
            return;
        }

        // 判断数据是否是当前用户的
        IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
        if (userInfoService == null) {
            return;
        }
        // The own profile must be cached and complete, because its nick, sex and avatar go into
        // the accept request.
        final UserInfoKS userInfoBean = userInfoService.getUserInfo(AccountUtil.getUid());
        if (userInfoBean == null || userInfoBean.ver <= 0) {
            showInvalidToast();
            return;
        }

        final IGameService gameService = getServiceManager().getService(IGameService.class);
        final IGameInviteService gameInviteService = getServiceManager().getService(IGameInviteService.class);
        if (gameService == null) {
            return;
        }
        if (gameInviteService == null) {
            return;
        }

        boolean isGameValid = gameService.isGameValid(gameInfo);
        AbstractWindow currentWindow = getCurrentWindow();
        int currentWindowType = -1;
        if (currentWindow == null) {
            MLog.error(TAG, "getCurrentWindow null");
        } else {
            currentWindowType = currentWindow.getWindowType();
        }

        if (gameMessageModel.getGameTimeLimitType() == 1) {
            // Game missing outside window type 106: an invite from a shadow account asks the
            // growth module to download the game, and accepts only when its callback reports
            // success for this game. Any other invite only starts the download and is not accepted
            // here.
            if (!isGameValid && currentWindowType != 106) {
                MLog.info(TAG, "startGame download gameId=%s", gameInfo.getGid());
                //处理从影子账号发送来的游戏邀请
                if (gameMessageModel.getShadowUid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_id", gameInfo.gid);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = GrowthMsgDef.NEW_USER_SHADOW_AI_GAME_DOWNLOAD;
                    msg.obj = new IGameDownloadCallback() {
                        @Override
                        public void onResult(String gid, boolean resultSuc) {
                            if (resultSuc && StringUtils.equal(gid, gameInfo.gid)) {
                                acceptInvite(gameMessageModel, userInfoBean, gameInviteService, gameInfo);
                            }
                        }
                    };
                    MsgDispatcher.getInstance().sendMessage(msg);
                } else {
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_FROM_PUSH, gameMessageModel));
                    gameInfo.downloadInfo.setFrom(GameDownloadInfo.DownloadFrom.im);
                    gameService.downloadGame(gameInfo);
                }
            } else {
                acceptInvite(gameMessageModel, userInfoBean, gameInviteService, gameInfo);
            }
        } else if (gameMessageModel.getGameTimeLimitType() == 2) {
            // Type 2 needs the game ready. On success the accept callback starts the game with the
            // invite's room and payload and removes the invite. Otherwise a start-download toast
            // is shown and the download begins.
            if (isGameValid) {
                getServiceManager().getService(IGameInviteService.class).getMsgInviteService().indepGameAccept(gameMessageModel.getRoomId(), new IIndepGameAcceptCallback() {
                    @Override
                    public void onIndepGameAcceptSuccess(String roomId) {
                        IndieGamePlayContext playContext = new IndieGamePlayContext.Builder(GameContextDef.JoinFrom.FROM_NOTIFY)
                                .roomId(gameMessageModel.getRoomId())
                                .payload(gameMessageModel.getInfoPayload())
                                .build();
                        HiidoEvent event = HiidoEvent.obtain().eventId("20028013")
                                .put("function_id", "4")
                                .put("gid", gameMessageModel.getGameId());
                        HiidoStatis.reportEvent(event);
                        getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, playContext);
                        getServiceManager().getService(IGameInviteService.class).removeGameInvite(gameMessageModel.getPkId());
                    }

                    @Override
                    public void onIndepGameAcceptFail(long resCode, String roomId) {
                        TeamInviteResCodeHelper.showToast(resCode);
                    }
                });
            } else {
                ToastUtils.showToast(RuntimeContext.sApplicationContext,
                        ResourceUtils.getString(R.string.tips_game_start_download), 1);
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_FROM_PUSH, gameMessageModel));
                gameInfo.downloadInfo.setFrom(GameDownloadInfo.DownloadFrom.im);
                gameService.downloadGame(gameInfo);
            }
        }
    }

    /**
     * Shows the invalid-game toast from a main-thread post.
     */
    private void showInvalidToast() {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext,
                        ResourceUtils.getString(R.string.game_invalid), 200);
            }
        });
    }

    /**
     * Builds the accept request from the invite and the own profile. If checkBean rejects it, an
     * invalid toast is shown and the invite is kept. Team invites and PK invites go to their own
     * service, each with a listener that starts the game on a successful reply. The invite is
     * removed right after the request is sent, before any reply.
     */
    private void acceptInvite(final GameMessageModel startGameModel, UserInfoKS userInfo, IGameInviteService inviteService, GameInfo gameInfo) {
        String pkId = startGameModel.getPkId();

        IMPKAcceptReqBean acceptReq = IMPKAcceptReqBean.newBuilder().pk_id(pkId).accept(true)
                .isGoldGame(startGameModel.isGoldGame())
                .my_sex(userInfo.sex).my_nick(userInfo.nick).my_pic_url(userInfo.avatar)
                .gameVersion(gameInfo.getModulerVer())
                .build();
        if (!IMPKAcceptReqBean.checkBean(acceptReq)) {
            showInvalidToast();
            return;
        }
        if (startGameModel.isFromTeamInvite()) {
            if (inviteService.getGameTeamInviteService() != null) {
                inviteService.getGameTeamInviteService().teamImInviteAccept(
                        gameInfo.getGid(),
                        startGameModel.getGameTemplate(),
                        startGameModel.getTeamId(),
                        true,
                        startGameModel.getFromUserId(),
                        new TeamGameListener(startGameModel));
            }
        } else {
            if (inviteService.getPkGameInviteService() != null) {
                inviteService.getPkGameInviteService().pkGameImPkAcceptReq(acceptReq, new PkGameListener(startGameModel));
            }
        }
        getServiceManager().getService(IGameInviteService.class).removeGameInvite(pkId);
    }

    /**
     * Opens the chat with the entry's targetUid (page source 8) synchronously, then hides the
     * toast; without a current entry it does nothing.
     */
    @Override
    public void jumpToChat(int type) {
        if (mCurrentFloatData == null) {
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", mCurrentFloatData.targetUid);
        bundle.putInt("im_page_source", 8);
        msg.setData(bundle);
        msg.what = BaseMsgDef.IM_ROOM_SHOW;
        sendMessageSync(msg);
        hideFloatToastView();
    }

    /**
     * Joins the invited room. For the team-up source compared below, the room's status is asked
     * first, and a room that is gone leads to that feature's page instead. The statistics and the
     * hide run at once, without waiting for the status reply.
     */
    @Override
    public void jumpToRoom(String roomId, String pwdToken, long fromUid, String roomSource) {
        if (mCurrentFloatData == null) {
            return;
        }
        if ("hago.amongus".equals(roomSource)) {
            //先判断一下是否还有room
            IAmongUsService service = getServiceManager().getService(IAmongUsService.class);
            service.getSimpleTeamUpRoomStatus(roomId, new ITeamUpRoomSimpleCallback() {
                @Override
                public void onResult(boolean enterRoom) {
                    if (enterRoom) {
                        enterRoom(roomId, pwdToken, fromUid);
                    } else {
                        AmongUsUtil.toAmongUsPage(null);
                    }
                }
            });
        } else {
            enterRoom(roomId, pwdToken, fromUid);
        }
        HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                .put("function_id", "click_ok")
                .put("message_type", "chatroom_message")
                .put("location", "1")
                .put("push_uid", String.valueOf(mCurrentFloatData.user))
                .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
        HiidoStatis.reportEvent(event);

        HiidoEvent inviteClickEvent = HiidoEvent.obtain().eventId("20023799")
                .put("function_id", "chat_invite_click")
                .put("act_uid", String.valueOf(mCurrentFloatData.targetUid))
                .put("room_id", roomId);
        HiidoStatis.reportEvent(inviteClickEvent);
        hideFloatToastView();
    }

    /**
     * Room entry for invites: entry code 6, sub-window entry info, the inviter uid for tips and
     * the invited flag. The entry's push_source, when it is a String, becomes preSource.
     */
    private void enterRoom(String roomId, String pwdToken, long fromUid) {
        EnterParam param = EnterParam.of(roomId)
                .pwdToken(pwdToken)
                .entry(6)
                .entryInfo(new EntryInfo(FirstEntType.SUB_WINDOW, "2", null))
                .showTipsUis(fromUid)
                .isInvited(true)
                .build();
        if (mCurrentFloatData != null && mCurrentFloatData.extMap != null) {
            Object sourceObj = mCurrentFloatData.extMap.get("push_source");
            if (sourceObj instanceof String) {
                param.preSource = (String) sourceObj;
            }
        }
        IRoomService service = ServiceManagerProxy.getServiceManager().getService(IRoomService.class);
        service.enterRoom(param);
    }

    /**
     * Entry code defaults to 6 unless extMap holds CHANNEL_ENTER_FROM. A non-empty owner token and
     * the push source go along when present.
     */
    @Override
    public void jumpToChannel(String roomId, String pwdToken, int type) {
        EnterParam.Builder param = EnterParam.of(roomId)
                .pwdToken(pwdToken);
        int enterFrom = 6;
        if (mCurrentFloatData != null && mCurrentFloatData.extMap != null) {
            Object ownerToken = mCurrentFloatData.extMap.get("token");
            if (ownerToken instanceof String && !TextUtils.isEmpty((String) ownerToken)) {
                param.putExtra("token", ownerToken);
            }
            Object sourceObj = mCurrentFloatData.extMap.get(CHANNEL_ENTER_FROM);
            if (sourceObj instanceof Integer) {
                enterFrom = (int) sourceObj;
            }
            Object preSource = mCurrentFloatData.extMap.get("push_source");
            if (preSource instanceof String) {
                param.preSource((String) preSource);
            }
        }
        param.entry(enterFrom);
        param.entryInfo(new EntryInfo(FirstEntType.SUB_WINDOW, "2", null));

        IRoomService service = ServiceManagerProxy.getServiceManager().getService(IRoomService.class);
        service.enterRoom(param.build());
        // Runs before the hide because onJumpToChannelClick reads mCurrentFloatData.
        onJumpToChannelClick(roomId, type);
        hideFloatToastView();
    }

    /**
     * Acts only for deeplink entries. It starts the join flow if the game info is cached, reports
     * the click either way, clears the id and hides.
     */
    @Override
    public void startGameFlow(GameContextDef.JoinFrom joinFrom) {
        if (mCurrentFloatData == null) {
            return;
        }
        if (StringUtils.isNotEmpty(mCurrentFloatData.deeplinkGameId)) {
            GameInfo gameInfo = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(mCurrentFloatData.deeplinkGameId);
            if (gameInfo != null) {
                getServiceManager().getService(IGameCenterService.class).startJoinGameFlow(gameInfo, GameContextDef.JoinFrom.FROM_DEEP_LINK);
            }
            HiidoEvent event = HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "click_ok")
                    .put("message_type", "load_success")
                    .put("location", "1")
                    .put("gid", mCurrentFloatData.deeplinkGameId)
                    .put("push_uid", "0")
                    .put("source", String.valueOf(mCurrentFloatData.gameMessageModel != null ? mCurrentFloatData.gameMessageModel.getSource() : -1));
            HiidoStatis.reportEvent(event);
            mCurrentFloatData.deeplinkGameId = null;
            hideFloatToastView();
        }
    }

    @Override
    public void jumpToGameChannel() {
        if (mCurrentFloatData == null) {
            return;
        }
        if (mCurrentFloatData.info instanceof NotifyPushChannelToastInfo) {
            NotifyPushChannelToastInfo toastInfo = (NotifyPushChannelToastInfo) mCurrentFloatData.info;
            // Entry code 39 with the guide game id, sent as a dispatcher message; the toast is not
            // hidden here.
            EnterParam enterParam = EnterParam.obtain(toastInfo.getChannelId(), 39);
            enterParam.setExtra("key_guide_game_id", toastInfo.getGameId());
            enterParam.entryInfo = new EntryInfo(FirstEntType.SUB_WINDOW, "2", null);
            MsgDispatcher.getInstance()
                    .sendMessage(AppbaseMsgDef.ChannelMsgDef.OFFICIAL_MSG_GAME_USER_ENTER_CHANNEL, 2, -1, enterParam);
        }
    }

    @Override
    public void jumpToWeb(String url) {
        getServiceManager().getService(IWebService.class).loadUrl(url, "");
    }

    @Override
    public void handleUrl(String url) {
        getServiceManager().getService(IYYUriService.class).handleUriString(url);
    }

    /**
     * Opens interest-label selection and sends the click statistic with the same fixed source as
     * the show statistic.
     */
    @Override
    public void jumpToChooseInterestLabel() {
        ServiceManagerProxy.getService(IInterestLabelService.class)
                .openChooseInterestLabel(1, null);
        HiidoEvent event = HiidoEvent.obtain().eventId("20025571")
                .put("function_id", "push_click")
                .put("push_source", "20210325");
        HiidoStatis.reportEvent(event);
    }

    /**
     * Acts only when extMap holds an Integer "channel_toast_from". Channel messages with source 1
     * record an invite-guide click. Channel invites report only with source 2, which the
     * follow-most-active path can carry. Everything else, such as a channel message with another
     * source, reports a room-invite success with the room's current plugin id.
     */
    public void onJumpToChannelClick(String roomId, int type) {
        if (mCurrentFloatData == null || mCurrentFloatData.extMap == null) {
            return;
        }
        Map<String, Object> extMap = mCurrentFloatData.extMap;
        Object value = extMap.get("channel_toast_from");
        if (value instanceof Integer) {
            int source = (int) value;
            if (type == MessageToastView.TYPE_CHANNEL_MSG && source == 1) {
                ChannelInviteMgr.onChannelClick();
                HiidoEvent event = HiidoEvent.obtain().eventId("20028823").put("function_id", "channelpg_invite_guide_click");
                HiidoStatis.reportEvent(event);
            } else if (type == MessageToastView.TYPE_CHANNEL_INVITE) {
                if (source == 2){
                    HiidoEvent event = HiidoEvent.obtain().eventId("20028823")
                            .put("function_id", "emain_active_notify_click")
                            .put("gid", (String) mCurrentFloatData.extMap.get("gid"))
                            .put("room_id",(String) mCurrentFloatData.extMap.get("roomId"))
                            .put("token", (String) mCurrentFloatData.extMap.get("token"));
                    HiidoStatis.reportEvent(event);
                }
            } else {
                // The channel may be unknown locally; getPluginId then yields "".
                IChannel channel = ServiceManagerProxy.getServiceManager().getService(IChannelCenterService.class).getChannel(roomId);
                HiidoEvent event = HiidoEvent.obtain().eventId("20028823")
                        .put("function_id", "room_invite_success")
                        .put("room_id", roomId)
                        .put("invite_friend_enter", "9")
                        .put("invite_id", AccountUtil.getUid() + "")
                        .put("app_type", "8")
                        .put("mode_key", RuntimeContext.useOldRoom() ? "1" : "2")
                        .put("gid", getPluginId(channel));
                HiidoStatis.reportEvent(event);
            }
        }
    }

    /**
     * Returns "" when the channel, its plugin service, its current plugin data or the plugin id is
     * missing.
     */
    public String getPluginId(IChannel channel) {
        if (channel == null || channel.getPluginService() == null) {
            return "";
        }
        ChannelPluginData data = channel.getPluginService().getCurPluginData();
        if (data == null) {
            return "";
        }
        return data.getPluginId() == null ? "" : data.getPluginId();
    }

    /**
     * Only the accept reply is handled. An out-of-date code hides the toast and tells the user the
     * invitation was cancelled; any other reply goes to onImInviteAcceptRes with the reply's room
     * and payload.
     */
    private class PkGameListener implements IIMPKGameListener {

        private GameMessageModel mStartGameModel;

        public PkGameListener(GameMessageModel startGameModel) {
            this.mStartGameModel = startGameModel;
        }

        @Override
        public void onPkGameImPkRes(IMGameResBean imGameResBean) {

        }

        @Override
        public void onPkAcceptRes(IMPKAcceptResBean imGameResBean) {
            if (imGameResBean == null || mStartGameModel == null) {
                return;
            }
            if (imGameResBean.getCode() == ERet.kRetErrImPkInviteOutOfDate.getValue()) {
                MLog.info(TAG, "onPkAcceptRes outOfDate");
                hideFloatToastView();
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext,
                                ResourceUtils.getString(R.string.im_invitation_canceled_tips), 0);
                    }
                });
                return;
            }
            // The reply's accept flag is passed on, so a declined reply starts nothing.
            onImInviteAcceptRes(mStartGameModel, imGameResBean.getGameId(), imGameResBean.isAccept(),
                    imGameResBean.getResource().getUrl(),
                    imGameResBean.getResource().getRoomid(), null, 0,
                    imGameResBean.getPkId(), imGameResBean.isGoldGame(), imGameResBean.getResource().getPayload());
        }

        @Override
        public void onPKGameNotify(IMGamePkNotifyBean imGameResBean) {

        }

        @Override
        public void onPKGameAccptNotify(IMGamePkAcceptNotifyBean imGameResBean) {

        }

        @Override
        public void onPKGameCancelNotify(IMGamePkCancelNotifyBean imGameResBean) {

        }

        @Override
        public void onPkCancelRes() {

        }

        @Override
        public void onPkFail(BaseGameReqBean gameResBean) {

        }
    }

    /**
     * A success reply starts the team match, with isAccept forced to true and the team id also
     * used as pkId. A failure reply is turned into a message through TeamInviteResCodeHelper when
     * the game info is cached.
     */
    private class TeamGameListener implements IIMTeamGameListener {
        private GameMessageModel mStartGameModel;

        public TeamGameListener(GameMessageModel startGameModel) {
            this.mStartGameModel = startGameModel;
        }

        @Override
        public void onTeamGameImInviteSuccessRes(String gameId, String teamId, int gameTemplate) {

        }

        @Override
        public void onTeamGameImInviteFailRes(long code, String gameId) {

        }

        @Override
        public void onTeamGameImCancelSuccessRes(String teamId, long targetUid) {

        }

        @Override
        public void onTeamGameImCancelFailRes(long code) {

        }

        @Override
        public void onTeamGameImInviteAcceptRes(String gameid, String teamId, boolean isAccept, int teamTemplate) {
            onImInviteAcceptRes(mStartGameModel, gameid, true, null,
                    null, teamId, teamTemplate,
                    teamId, false, "");
        }

        @Override
        public void onTeamGameImInviteAcceptFailRes(String gameid, String teamId, boolean isAccept, long code) {
            GameInfo gameInfo = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(gameid);
            if (gameInfo == null) {
                return;
            }
            TeamInviteResCodeHelper.handleResCode(code, mContext, gameInfo);
        }

        @Override
        public void onTeamGameImAcceptNotify(String gameId, String teamId, int template, boolean isAccept) {

        }
    }

    /**
     * Starts the accepted game. It first makes the inviter's cached profile usable, then picks a
     * team match, a 2v2 match for game mode 7, or a direct PK join with both profiles. Nothing
     * happens when isAccept is false.
     */
    private void onImInviteAcceptRes(GameMessageModel startGameModel, String gameId, boolean isAccept, String gameUrl, String roomId, String teamId, int teamTemplate, String pkId, boolean isGoldGame, String payload) {
        MLog.info(TAG, "onImInviteAcceptRes gameId=%s, isAccept=%b", gameId, isAccept);
        if (startGameModel == null) {
            return;
        }

        IGameInfoService iGameInfoService = getServiceManager().getService(IGameInfoService.class);
        if (iGameInfoService == null) {
            return;
        }
        final GameInfo gameInfo = iGameInfoService.getGameInfoByGid(gameId);
        if (isAccept) {
            IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
            if (userInfoService == null) {
                return;
            }
            long otherUserInfoUid = startGameModel.getFromUserId();
            long otherShadowUid = startGameModel.getShadowUid();
            MLog.info(TAG, "onImInviteAcceptRes otherUserInfoUid: " + otherUserInfoUid + ", otherShadowUid: " + otherShadowUid);
            final UserInfoKS other = userInfoService.getUserInfo(otherUserInfoUid);
            // shadowUid is 0 for invites not sent through a shadow account.
            other.setValue("shadowUid", otherShadowUid);
            UserInfoKS myUserInfo = userInfoService.getUserInfo(AccountUtil.getUid());

            if (otherShadowUid != 0) {
                //获取影子账户的信息，信息有，直接填充
                UserInfoKS shadowUserInfo = userInfoService.getUserInfo(otherShadowUid);
                // A complete cached shadow profile is applied at once. Otherwise it is fetched and
                // applied on arrival, which may be after the game below has started. An incomplete
                // non-shadow profile is only refreshed without a callback.
                if (shadowUserInfo.ver > 0) {
                    userInfoService.updateFromShadowInfo(shadowUserInfo, other);
                } else {
                    //信息不完整，重新请求
                    userInfoService.requestUserInfoFromServer(otherShadowUid, new OnKSProfileListCallback() {
                        @Override
                        public void onUISuccess(List<UserInfoKS> userInfoList) {
                            if (userInfoList == null) {
                                return;
                            }
                            for (UserInfoKS u : userInfoList) {
                                if (u.uid == otherShadowUid) {
                                    userInfoService.updateFromShadowInfo(u, other);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(String reason, long code) {

                        }
                    });
                }
            } else if (other.ver <= 0) {
                //这里主要处理其他不完整的情况
                userInfoService.requestUserInfoFromServer(otherUserInfoUid, null);
            }

            // Empty nick and avatar fall back to the values carried by the invite, or to "" when
            // those are null.
            if (StringUtils.isEmpty(other.nick)) {
                other.setValue("nick", startGameModel.getFromUserName() == null ? "" : startGameModel.getFromUserName());
            }
            if (StringUtils.isEmpty(other.avatar)) {
                other.setValue("avatar", startGameModel.getFromUserAvatar() == null ? "" : startGameModel.getFromUserAvatar());
            }

            AbstractWindow currentWindow = getCurrentWindow();
            int currentWindowType = -1;
            if (currentWindow == null) {
                MLog.error(TAG, "getCurrentWindow null");
            } else {
                currentWindowType = currentWindow.getWindowType();
            }
            // Only logs the session being left when the chat window is on top.
            if (currentWindowType == 100) {
                ImService imService = getServiceManager().getService(ImService.class);
                if (imService != null) {
                    MLog.info("JoinRoom", "浮窗跳转离开Room:" + Utils.getSessionId(AccountUtil.getUid(), imService.getCurrChatUid()));
                }
            }

            // Team invites carry the team id and template from the reply and mark the game as
            // started from an invite.
            if (startGameModel.isFromTeamInvite()) {
                GameTeamMatchContext gameTeamMatchContext = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_NOTIFY);
                gameTeamMatchContext.setGameInfo(gameInfo);
                gameTeamMatchContext.setMultiModeCode(teamTemplate);
                gameTeamMatchContext.setTeamId(teamId);
                gameTeamMatchContext.setInviteUid(startGameModel.getFromUserId());
                gameTeamMatchContext.addExtendValue("coins_game_from_invite", true);
                getServiceManager().getService(IGameCenterService.class).teamMatchGame(gameInfo, gameTeamMatchContext);
            } else {
                // 2V2 匹配模式
                if (gameInfo.getGameMode() == 7) {
                    Game2V2MatchContext context = new Game2V2MatchContext(GameContextDef.JoinFrom.FROM_NOTIFY);
                    if (gameInfo.getExt() != null) {
                        context.addAllKV(gameInfo.getExt());
                    }
                    context.setPkId(pkId);
                    context.setFriendUserInfo(other);
                    getServiceManager().getService(IGameCenterService.class).matchGame(gameInfo,
                            context, null);
                } else {
                    // Direct PK join: both profiles are registered on the play context, with the
                    // gold flag, the accept-game origin id and the reply payload as extras.
                    GamePlayContext gamePlayContext = new PkGamePlayContext(GameContextDef.JoinFrom.FROM_NOTIFY);
                    gamePlayContext.setGameUrl(gameUrl);
                    gamePlayContext.setGameInfo(gameInfo);
                    gamePlayContext.setRoomId(roomId);
                    gamePlayContext.updateUserInfo(other.uid, other);
                    gamePlayContext.updateUserInfo(myUserInfo.uid, myUserInfo);
                    gamePlayContext.addExtendValue("isGoldGame", isGoldGame);
                    gamePlayContext.addExtendValue("game_from", GameContextDef.GameFrom.GAME_ACCEPT_GAME.getId());
                    gamePlayContext.addExtendValue("extend_from_h5", payload);
                    getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, gamePlayContext);
                }
            }
        }
    }

    /**
     * Vibrates only for game invites.
     */
    @Override
    public void onShowed() {
        if (mCurrentFloatData != null && canVibrate(mCurrentFloatData.notifyType)) {
            startVibrate();
        }
    }

    @Override
    public void onExit(MessageToastView messageToastView) {
        hideFloatToastView();
    }

    /**
     * Restarts auto-hide with a fixed 5000 ms, not the entry's duration.
     */
    @Override
    public void onReset(MessageToastView messageToastView) {
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        YYTaskExecutor.postToMainThread(mHideNotifyTask, 5 * 1000);
    }

    /**
     * Stops auto-hide so the toast stays while touched; onTouchUp restarts it at 5000 ms.
     */
    @Override
    public void onTouchDown(MessageToastView messageToastView) {
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
    }

    @Override
    public void onTouchUp(MessageToastView messageToastView) {
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
        YYTaskExecutor.postToMainThread(mHideNotifyTask, 5 * 1000);
    }

    /**
     * Plays the sound registered under "notifyToastVoice" through the game audio service.
     */
    private void playNotifyVoice() {
        getServiceManager().getService(IGameAudioService.class).play("notifyToastVoice");
    }

    private boolean canVibrate(int notifyType) {
        return notifyType == MessageToastView.TYPE_PK_INVITE;
    }

    /**
     * Vibrates for 200 ms. From API 26 it uses a one-shot effect at default amplitude, and older
     * versions use the duration call. Any exception, such as a SecurityException when the vibrate
     * permission is missing, is logged instead of thrown.
     */
    private void startVibrate() {
        try {
            Vibrator vibrator = SystemServiceUtils.getVibrator(mContext);
            long duration = 200;
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(duration);
                }
            }
        } catch (Exception e) {
            MLog.error(TAG, e);
        }
    }

    /**
     * Hides the current notification when a game is preloaded or exits.
     */
    GameLifeWrapper mGameLifeWrapper = new GameLifeWrapper() {
        @Override
        public void onPreloadGame(GamePlayContext playContext) {
            super.onPreloadGame(playContext);
            hideFloatToastView();
        }

        @Override
        public void onGameExited(GamePlayContext playContext, int exitReason) {
            super.onGameExited(playContext, exitReason);
            hideFloatToastView();
        }
    };

    /**
     * Only the start of matching acts; prepare and finish are ignored.
     */
    IMatchGameLifecycle iMatchGameLifecycle = new IMatchGameLifecycle() {
        @Override
        public void prepareGameMatch(GameInfo gameInfo, GameMatchContext matchContext) {

        }

        @Override
        public void onGameMatchStart(GameInfo gameInfo, GameMatchContext matchContext) {
            //开始匹配时移除弹窗
            hideFloatToastView();
        }

        @Override
        public void onMatchFinish(GameInfo gameInfo, GameMatchContext matchContext, int matchType) {
        }
    };

    /**
     * Only on the window named "HomePageNew" (case ignored), it builds a channel-invite entry with
     * entry code 155 and the bundle's source (default -1). The show statistic is sent right after
     * the hand-off, even if the entry is queued or later filtered out.
     */
    private void showFollowMostActiveRoomNotify(Message msg) {
        MLog.info(TAG, "showFollowMostActiveRoomNotify");
        AbstractWindow currentWindow = getCurrentWindow();
        String currentWindowName = "";
        if (currentWindow == null) {
            MLog.error(TAG, "getCurrentWindow null");
        } else {
            currentWindowName = currentWindow.getName();
        }

        if (!StringUtils.equalsIgnoreCase(currentWindowName, "HomePageNew")) {
            MLog.info(TAG, "showFollowMostActiveRoomNotify is not HomePageWindow: " + currentWindowName);
            return;
        }

        //推送显示
        FloatToastData floatData = new FloatToastData();
        floatData.notifyType = MessageToastView.TYPE_CHANNEL_INVITE;
        floatData.extMap = new HashMap<>();
        Bundle bundle = (Bundle) msg.obj;
        floatData.targetUid = bundle.getLong("uid", 0L);
        floatData.extMap.put("title", bundle.getString("title", ""));
        floatData.extMap.put("avatar", bundle.getString("avatar", ""));
        floatData.extMap.put("roomId", bundle.getString("roomId", ""));
        floatData.extMap.put("content", bundle.getString("content", ""));
        floatData.extMap.put("gid", bundle.getString("gid", ""));
        // Read back by onJumpToChannelClick, where source 2 selects the active-room click
        // statistic.
        floatData.extMap.put("channel_toast_from", bundle.getInt("channel_toast_from", -1));
        floatData.extMap.put("token", bundle.getString("token", ""));
        floatData.extMap.put(CHANNEL_ENTER_FROM, 155);
        showFloatToastView(floatData);
        HiidoEvent event = HiidoEvent.obtain().eventId("20028823")
                .put("function_id", "emain_active_notify_show")
                .put("gid", bundle.getString("gid", ""))
                .put("room_id", bundle.getString("roomId", ""))
                .put("token", bundle.getString("token", ""));
        HiidoStatis.reportEvent(event);
    }

    /**
     * Returns when the setting flag is true; otherwise adds the view to the window manager's extra
     * layer and records a show for the notice id.
     */
    private void addNoticeView(View view, String noticeId, String noticeStatStr) {
        if (SettingFlags.getBoolean("key_team_up_recommend_win_show", false)) {
            return;
        }
        mWindowMgr.addExtLayerContent(view);
        UserEnterActionStat.onFloawToastShow(noticeId, noticeStatStr);
    }
}
