/*
 * Backs the chat-session list screen by turning the IM module's session list into a filtered list
 * plus an empty or non-empty state, and by tracking Facebook, Zalo and contact-permission states.
 * Those four integer states are merged by a MediatorLiveData into one SessionDataState snapshot
 * that the screen observes. The window lifecycle drives the permission side: onWindowShow binds
 * KVO to the platform CheckStatus objects and asks the module to re-check them, onWindowHide
 * removes those bindings, and onResume re-reads contact permission while the window is showing.
 * Banner-close choices and the suggested-friends fold are persisted in preferences. Add-friend
 * notifications are turned into follow requests on the relation service.
 */
package com.yy.im.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.appsflyer.ThirdTrackEvent;
import com.yy.appbase.appsflyer.ThirdTrackHelper;
import com.yy.appbase.data.ChatSessionDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.permission.helper.IPermissionListener;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.push.tips.PushPermissionTipManager;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.IQueueTaskExecutor;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SharedPreferencesUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.hiyo.im.ContactUtils;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.base.IFBService;
import com.yy.hiyo.im.base.OnGetFbFriendWithoutContactCallback;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.hiyo.login.base.stat.ZaloStat;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.blacklist.IBlacklistService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.im.ImModuleData;
import com.yy.im.R;
import com.yy.im.model.ChatSession;
import com.yy.im.model.SearchFriend;
import com.yy.im.model.StrangerEntranceSession;
import com.yy.im.msg.ImNotificationDef;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

import net.ihago.bbs.srv.mgr.PostsNotice;
import net.ihago.room.srv.follow.EPath;

public class ChatSessionViewModel extends BizViewModel {

    private static final String TAG = "ChatSessionViewModel";
    /**
     * Facebook states published through mFbState and copied into SessionDataState.mFbState;
     * onFacebookPermissionChange maps CheckStatus values onto them, and the mFbState observer
     * loads or clears suggested friends from them.
     */
    public static final int FB_BLOCK = 1;
    public static final int FB_UNBIND = 2;
    public static final int FB_BINDED = 3;
    public static final int FB_EXPIRED = 4;

    /**
     * Zalo states published through mZaloState; the authorised and unauthorised values reuse the
     * CheckStatus constants, so a mapped Zalo state equals the permission value it came from.
     */
    public static final int ZALO_BLOCK = 0;
    public static final int ZALO_UNAUTHORIZED = CheckStatus.UNAUTH;
    public static final int ZALO_AUTHORIZED = CheckStatus.AUTH;

    /**
     * Session-list states: LOADING is set only in the constructor, and the other two are posted
     * from the emptiness of each list emitted by the IM module.
     */
    public static final int LOADING = 0;
    public static final int SESSION_EMPTY = 1;
    public static final int SESSION_NOT_EMPTY = 2;
    /**
     * CheckStatus objects taken from PlatformPermissionModuleData while the window is shown; they
     * are the KVO sources for the two permission handlers and stay null until the first
     * onWindowShow.
     */
    private CheckStatus mFacebookState = null;
    private CheckStatus mZaloCheckStatus = null;

    public static final String PREF_UNREAD = "pref_unread_counts";

    //Contact
    public final static int CONTACT_PERMISSION_CLOSED = 1;
    /**
     * mContactState starts at 0, which matches neither of these values, so until a permission
     * check completes the contact state reads as unchecked.
     */
    public final static int CONTACT_PERMISSION_OPEN = 2;
    private static final String CHAT_PREFENCE_NAME = "chats";
    private static final String KEY_CONNECT_CONTACT_CLOSE_TIMEMILLIS = "contact_close_timemillis";
    /**
     * 1000 * 60 * 60 * 24 * 7 = 604800000 ms, seven days, well inside int range; initClickClose
     * keeps the header closed for this long after a close.
     */
    private static final int DAY_TIMEMILLIS = 1000 * 60 * 60 * 24 * 7;

    /**
     * Boolean flag; once set by onClickAddFriendsCloseHeader it is never cleared here, so the
     * add-friends header stays closed for good.
     */
    private static final String KEY_ADD_FRIENDS_HAS_CLOSED = "key_can_show_add_friends";
    /**
     * Kept from the last goToBindFacebook call and invoked by the shared bind callback on success;
     * a later call replaces it.
     */
    private IBindFbCallback mBindFbCallback;
    public static long mCurrentChatUid = 0L;

    private PostsNotice mPostsNotice;

    public PostsNotice getPostsNotice() {
        return mPostsNotice;
    }

    /**
     * Publishes a fresh snapshot even when no state changed, so observers of getSessionDataState
     * are told about the new notice; changeState would skip an unchanged snapshot. Uses setValue,
     * so it must run on the main thread.
     */
    public void setPostsNotice(PostsNotice mPostsNotice) {
        this.mPostsNotice = mPostsNotice;
        SessionDataState sessionDataState = new SessionDataState(mFbState.getValue(),
                mSessionState.getValue(),
                mContactState.getValue(),
                mZaloState.getValue());
        mSessionDataState.setValue(sessionDataState);
    }

    public interface IBindFbCallback {
        public void onBindSuccess();
    }

    /**
     * Immutable-by-convention snapshot of the four state values; changeState compares it field by
     * field and only replaces it when one differs.
     */
    public static class SessionDataState {
        public int mFbState;
        public int mSessionState;
        public int mContactState;
        public int mZaloState;

        public SessionDataState(int mFbState, int mSessionState, int mContactState, int mZaloState) {
            this.mFbState = mFbState;
            this.mSessionState = mSessionState;
            this.mContactState = mContactState;
            this.mZaloState = mZaloState;
        }

        @Override
        public String toString() {
            return "SessionDataState{" +
                    "mFbState=" + mFbState +
                    ", mSessionState=" + mSessionState +
                    ", mContactState=" + mContactState +
                    ", mZaloState=" + mZaloState +
                    '}';
        }
    }

    //会话列表
    private final MutableLiveData<List<ChatSession>> mChatSessionList = new MutableLiveData<>();
    private MutableLiveData<List<SearchFriend>> mSuggestedFbFriends
            = new MutableLiveData<List<SearchFriend>>();
    private MutableLiveData<List<SearchFriend>> mFbFriends
            = new MutableLiveData<List<SearchFriend>>();
    private MutableLiveData<Integer> mFbState
            = new MutableLiveData();
    private MutableLiveData<Integer> mSessionState
            = new MutableLiveData();
    private MutableLiveData<Integer> mContactState
            = new MediatorLiveData();
    private MutableLiveData<Integer> mZaloState
            = new MediatorLiveData();
    /**
     * Merged state for the screen; its sources are wired in the constructor and only feed it while
     * it has an active observer.
     */
    private MediatorLiveData<SessionDataState> mSessionDataState
            = new MediatorLiveData();

    /**
     * True while the bind header is closed; initialised from the stored close time and set by
     * onClickCloseHeader.
     */
    public ObservableField<Boolean> mClickCloseBindFb = new ObservableField<>(false);
    public ObservableField<Boolean> mAddFriendsHasClosed = new ObservableField<>(false);
    public ObservableBoolean mShowSuggestFriend = new ObservableBoolean(true);

    private static final String KEY_NEXT_OPENDATE = "suggestedFriend_nextOpenData";
    /**
     * Epoch millis until which suggested friends stay folded, or 0 for no limit; loaded in
     * readShowSuggestFriend and written by writeShowSuggestFriend.
     */
    private long mLastCloseSuggestFriendDate = 0; //上一次关闭展示好友列表日期

    public ObservableField<String> mBindTips = new ObservableField<>(ResourceUtils.getString(R.string.chat_tips2));
    /**
     * Single queue executor, so database updates from updateDBItem run one after another off the
     * caller's thread.
     */
    private IQueueTaskExecutor mQueueTaskExecutor = YYTaskExecutor.createAQueueExcuter();

    /**
     * True between onWindowShow and onWindowHide; onResume only re-checks contact permission while
     * it is set.
     */
    private boolean isShowing = false;

    private LiveData mNormalSessionsLiveData;
    private Observer mNormalSessionsObserver;

    /**
     * Shared result handler for Facebook binding; each outcome hops to the main thread before
     * showing a toast or calling the stored IBindFbCallback.
     */
    private IBindThirdPartyAccountCallBack mBindThirdPartyAccountCallBack = new IBindThirdPartyAccountCallBack() {
        @Override
        public void onSuccess() {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mBindFbCallback) {
                        mBindFbCallback.onBindSuccess();
                    }
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.bind_fb_success, Toast.LENGTH_LONG);
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                            .put("function_id", "fb_guide_success"));
                }
            });
        }

        @Override
        public void onCancel() {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.fb_bind_cancel, Toast.LENGTH_LONG);
                }
            });
        }

        // Four specific error codes each get their own message; every other code falls through to
        // the generic connect-failure toast.
        @Override
        public void onError(final int errorCode, final Exception e) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    //fb 授权失败提示
                    if (errorCode == 20410) {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.fb_err_no_phone_login), Toast.LENGTH_LONG);
                    } else if (errorCode == 20413) {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.fb_err_account_has_bind_other_phone), Toast.LENGTH_LONG);
                    } else if (errorCode == 20412) {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.fb_err_phone_has_bind_other_account), Toast.LENGTH_LONG);
                    } else if (errorCode == 20422) {
                        //此FB已经绑定并使用过了，请更换FB账号~
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.bind_fail_fb_has_been_used), Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.fb_connect_fail), Toast.LENGTH_LONG);
                    }
                }
            });
        }
    };

    /**
     * Initial values are set before any observer or mediator source is attached, so changeState
     * never unboxes a null Integer and the first mFbState observer call sees FB_BLOCK, which does
     * nothing.
     */
    public ChatSessionViewModel(@NonNull Application application) {
        super(application);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ADD_FRIENDS, this);
        mFbState.setValue(FB_BLOCK);
        mZaloState.setValue(ZALO_BLOCK);
        mSessionState.setValue(LOADING);
        mContactState.setValue(0);
        // If the KVO environment is not ready yet, loading the session list is deferred until the
        // init callback fires.
        if (KvoModuleManager.isKvoInitEnved()) {
            getNormalChatSessions();
        } else {
            KvoModuleManager.addInitEnvCallback(new KvoModuleManager.InitEnvCallback() {
                @Override
                public void onInitEnv() {
                    getNormalChatSessions();
                }
            });
        }
        // Drives the suggested-friends list from the Facebook state: binding triggers a
        // friend-list fetch, while unbinding or expiry empties the list; FB_BLOCK leaves it
        // unchanged.
        mFbState.observeForever(new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer fbState) {
                if (fbState == null) {
                    return;
                }
                if (fbState == FB_BINDED) {
                    handleFacebookFriendList();
                } else if (fbState == FB_UNBIND || fbState == FB_EXPIRED) {
                    mSuggestedFbFriends.setValue(new ArrayList<SearchFriend>());
                }
            }
        });
        // Each of the four sources funnels into changeState; when the mediator becomes active each
        // source delivers its current value, which builds the first snapshot.
        mSessionDataState.addSource(mSessionState, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer sessionState) {
                changeState();
            }
        });
        mSessionDataState.addSource(mFbState, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer fbState) {
                changeState();
            }
        });
        mSessionDataState.addSource(mContactState, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer contactState) {
                changeState();
            }
        });
        mSessionDataState.addSource(mZaloState, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer value) {
                MLog.error("quill", "mSessionDataState mZaloState = " + value);
                changeState();
            }
        });
        // Restores persisted banner state and starts emoji loading once per view model.
        initClickClose();
        initAddFriendShow();
        readEmojiData();
    }

    /**
     * This observer is registered on the module's session list until the view model is cleared, and each emission posts
     * both the empty or non-empty state and a filtered copy.
     */
    private void getNormalChatSessions() {
        ImModule imModule = KvoModuleManager.getModule(ImModule.class);
        if (null != imModule) {
            mNormalSessionsLiveData = imModule.getNormalChatSessions();
            // Expired sessions are dropped and StrangerEntranceSession items are inserted at index
            // 0, so [A, S1, B, S2] becomes [S2, S1, A, B]. Emptiness is judged on the raw list
            // before expired entries are dropped, and postValue lets emissions come from any
            // thread.
            mNormalSessionsObserver = value -> {
                List chatSessions = (List) value;
                mSessionState.postValue(FP.empty(chatSessions) ? SESSION_EMPTY : SESSION_NOT_EMPTY);
                if (chatSessions != null) {
                    List<ChatSession> sessions = new ArrayList<>();
                    for (Object s : chatSessions) {
                        ChatSession chatSession = (ChatSession) s;
                        if (chatSession.isExpired()) {
                            continue;
                        }
                        if (chatSession instanceof StrangerEntranceSession) {
                            sessions.add(0, chatSession);
                        } else {
                            sessions.add(chatSession);
                        }
                    }
                    mChatSessionList.postValue(sessions);
                }
            };
            mNormalSessionsLiveData.observeForever(mNormalSessionsObserver);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the forever observer added in getNormalChatSessions; both fields stay null when
        // the IM module was missing, hence the check.
        if (mNormalSessionsLiveData != null && mNormalSessionsObserver != null) {
            mNormalSessionsLiveData.removeObserver(mNormalSessionsObserver);
        }
    }

    private void readEmojiData() {
        EmojiManager.INSTANCE.init();
    }

    /**
     * Closed when the stored close time lies within the last seven days: closed at T and checked
     * at T plus three days gives true, at T plus eight days false; the default 0 always gives
     * false.
     */
    private void initClickClose() {
        long closeTimemillis = getSharedPreferences().getLong(KEY_CONNECT_CONTACT_CLOSE_TIMEMILLIS, 0);
        boolean initClosed = closeTimemillis > (System.currentTimeMillis() - DAY_TIMEMILLIS);
        MLog.debug(TAG, "closeTimemillis = " + closeTimemillis + ", initClosed = " + initClosed);
        mClickCloseBindFb.set(initClosed);
    }

    private void initAddFriendShow() {
        boolean hasClosed = getSharedPreferences().getBoolean(KEY_ADD_FRIENDS_HAS_CLOSED, false);
        MLog.debug(TAG, "initAddFriendShow = " + hasClosed);
        mAddFriendsHasClosed.set(hasClosed);

    }

    /**
     * 连接Zalo
     */
    public interface IBindZaloCallback {
        public void onBindSuccess();
    }

    public void gotoBindZalo(@NonNull View view) {
        gotoBindZaloCallback(view, null);
    }

    /**
     * Guests are not bound; instead a guest-login message is dispatched with login type 7 and
     * source 6 in its bundle. Logged-in users go through the platform module, and only a
     * successful bind reports the stat and calls the optional callback.
     */
    public void gotoBindZaloCallback(@NonNull View view, IBindZaloCallback iBindZaloCallback) {
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 7);
            bundle.putInt("key_login_source", 6);
            msg.setData(bundle);
            MsgDispatcher.getInstance().sendMessage(msg);
        } else {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.bindZalo(new IBindThirdPartyAccountCallBack() {
                @Override
                public void onSuccess() {
                    ZaloStat.statZaloBindGuideSucess();
                    if (iBindZaloCallback != null) {
                        iBindZaloCallback.onBindSuccess();
                    }
                }

                @Override
                public void onError(int errCode, Exception e) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Private preference file holding the bind-header close time and the add-friends closed flag.
     */
    private SharedPreferences getSharedPreferences() {
        return SharedPreferencesUtils.INSTANCE.getSharedPreferences(getApplication(), CHAT_PREFENCE_NAME, Context.MODE_PRIVATE);
    }

    public MutableLiveData<List<SearchFriend>> getFbFriends() {
        return mFbFriends;
    }

    public ObservableBoolean getShowSuggestFriend() {
        return mShowSuggestFriend;
    }

    public MutableLiveData<SessionDataState> getSessionDataState() {
        return mSessionDataState;
    }

    public MutableLiveData<List<ChatSession>> getChatSessionList() {
        return mChatSessionList;
    }

    public MutableLiveData<List<SearchFriend>> getmSuggestedFbFriends() {
        return mSuggestedFbFriends;
    }

    /**
     * Needs a live activity; the permission result may arrive off the main thread, so it is posted
     * there before setValue.
     */
    private void resetContactState() {
        if (this.getAty() == null) {
            return;
        }
        ContactUtils.hasContactPermission(getAty(), new ContactUtils.IContactPermissionCheckCallBack() {
            @Override
            public void onHasContactPermissionCallBack(final boolean contactPermission) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContactState != null) {
                            mContactState.setValue(contactPermission ? CONTACT_PERMISSION_OPEN : CONTACT_PERMISSION_CLOSED);
                        }
                    }
                });
            }
        });
    }

    public void goToBindContact(@NonNull View view) {
        goToBindContact(view, null);
    }

    /**
     * The permission request and the stat report both need the activity; granting posts
     * CONTACT_PERMISSION_OPEN and then calls the optional callback.
     */
    public void goToBindContact(@NonNull View view, IBindContactCallback callback) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "goToBindContact");
        }
        if (this.getAty() == null) {
            return;
        }
        PermissionHelper.requestContactPermission(this.getAty(), new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permission) {
                if (mContactState != null) {
                    mContactState.postValue(CONTACT_PERMISSION_OPEN);
                }
                if (null != callback) {
                    callback.onBindSuccess();
                }
            }

            @Override
            public void onPermissionDenied(@NonNull String[] permission) {
            }
        });
        // The stat's ent_id records which view started the request: tv_func gives "1", tv_bind
        // "2", anything else "4". It is reported at click time, whatever the permission result.
        String entId = "";
        if (view.getId() == R.id.tv_func) {
            entId = "1";

        } else if (view.getId() == R.id.tv_bind) {
            entId = "2";
        } else {
            entId = "4";
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024335")
                .put("function_id", "contact_click")
                .put("ent_id", entId));
    }

    public interface IBindContactCallback {
        public void onBindSuccess();
    }

    public void goToAddNewFriend(@NonNull View view) {
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE);
    }


    /**
     * Stores the current time as the close moment, so initClickClose keeps the header closed on
     * later creations for the next seven days.
     */
    public void onClickCloseHeader(View v) {
        long closeTimemillis = getSharedPreferences().getLong(KEY_CONNECT_CONTACT_CLOSE_TIMEMILLIS, 0);
        MLog.debug(TAG, "onClickCloseHeader closeTimemillis = " + closeTimemillis);
        SharedPreferences shared = getSharedPreferences();
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong(KEY_CONNECT_CONTACT_CLOSE_TIMEMILLIS, System.currentTimeMillis());
        editor.apply();
        mClickCloseBindFb.set(true);
    }

    public void onClickAddFriendsCloseHeader(View v) {
        SharedPreferences shared = getSharedPreferences();
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(KEY_ADD_FRIENDS_HAS_CLOSED, true);
        editor.apply();
        mAddFriendsHasClosed.set(true);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024335")
                .put("function_id", "add_friends_delete_click"));
    }

    public void AddFriendsgoToAddFriends(View v) {
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024335")
                .put("function_id", "add_friends_click"));
    }

    /**
     * The close event fires only when the list was visible before the toggle; the recommend_list
     * value is read after the toggle, so it is "fold" when the list has just been shown. The new
     * visibility is persisted through updateShowSuggestFriendDate.
     */
    public void onClickSuggestArrow(View v) {
        if (mShowSuggestFriend.get()) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024335")
                    .put("function_id", "suggested_close"));
        }
        mShowSuggestFriend.set(!mShowSuggestFriend.get());
        updateShowSuggestFriendDate(mShowSuggestFriend.get());
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                .put("function_id", "recommend_click")
                .put("recommend_list", mShowSuggestFriend.get() ? "fold" : "show" ));

    }

    /**
     * Skips publishing when every field of the current snapshot already equals its source, so
     * repeated identical values do not re-notify observers; otherwise it refreshes the bind tip
     * text and publishes a new snapshot. Uses setValue, so it must run on the main thread.
     */
    private void changeState() {
        SessionDataState value = mSessionDataState.getValue();
        if (value != null &&
                value.mFbState == mFbState.getValue() &&
                value.mSessionState == mSessionState.getValue() &&
                value.mZaloState == mZaloState.getValue() &&
                value.mContactState == mContactState.getValue()) {
            return;
        }
        mBindTips.set(ResourceUtils.getString(R.string.chat_contact_tips2));
        SessionDataState sessionDataState = new SessionDataState(mFbState.getValue(),
                mSessionState.getValue(),
                mContactState.getValue(),
                mZaloState.getValue());
        MLog.info("quill", "changeState sessionDataState = " + sessionDataState);
        mSessionDataState.setValue(sessionDataState);
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification == null) {
            return;
        }
        int notificationID = notification.id;
        // Both branches answer the same notification id and differ only by payload type; any other
        // payload is ignored.
        if (notification.id == ImNotificationDef.IM_ADD_FRIENDS && notification.extObj instanceof SearchFriend) {
            handleSearchFriend((SearchFriend) notification.extObj);
        } else if (notification.id == ImNotificationDef.IM_ADD_FRIENDS && notification.extObj instanceof SuggestFriendData) {
            sendAddFriendRequest((SuggestFriendData) notification.extObj);
            ThirdTrackHelper.INSTANCE.reportEvent(new ThirdTrackEvent().eventId("Add_Friend_Request"));
        }
    }

    /**
     * An addable user on the local blacklist only gets a toast and no request; the
     * Add_Friend_Request event is reported only after a request is sent.
     */
    public void handleSearchFriend(SearchFriend searchFriend) {
        if (searchFriend.getViewState() == SearchFriend.STATE_ADDABLE) {
            if (isBlack(searchFriend.getUid())) {
                ToastUtils.showToast(getAty(), ResourceUtils.getString(R.string.im_add_black_tips), Toast.LENGTH_SHORT);
                return;
            }
            sendAddFriend(searchFriend);
            ThirdTrackHelper.INSTANCE.reportEvent(new ThirdTrackEvent().eventId("Add_Friend_Request"));
        } else if (searchFriend.getViewState() == SearchFriend.STATE_INVITABLE) {
            gotoInviteFriend(searchFriend);
        } else if (searchFriend.getViewState() == SearchFriend.STATE_ADD_MORE) {
            MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE);
        }
    }

    private boolean isBlack(long uid) {
        return ServiceManagerProxy.getService(IBlacklistService.class).isInBlacklist(uid).getInBlacklist();
    }

    /**
     * Reads the locally cached relation for the suggested friend's uid and asks the relation
     * service to follow it with the old-friends path, then reports the add.
     */
    private void sendAddFriendRequest(SuggestFriendData data) {
        if (data == null) {
            return;
        }
        RelationInfo relationInfo = ServiceManagerProxy.getInstance().getService(IRelationService.class).getRelationLocal(data.mFriend.getUid());
        ServiceManagerProxy.getInstance().getService(IRelationService.class).requestFollow(relationInfo, EPath.PATH_OLD_FRIENDS.getValue());
        reportImOldAddFriends();
    }

    private void gotoInviteFriend(SearchFriend searchFriend) {
    }

    private void sendAddFriend(SearchFriend searchFriend) {
        if (searchFriend == null) {
            return;
        }
        RelationInfo relationInfo = ServiceManagerProxy.getInstance().getService(IRelationService.class).getRelationLocal(searchFriend.getUid());
        ServiceManagerProxy.getInstance().getService(IRelationService.class).requestFollow(relationInfo, EPath.PATH_OLD_FRIENDS.getValue());
        reportImOldAddFriends();
    }

    /**
     * Reports the add-friend event and lets the push-permission manager decide whether to prompt,
     * with ADD_FRIEND as the source.
     */
    private void reportImOldAddFriends() {
        ThirdTrackHelper.INSTANCE.reportEvent(new ThirdTrackEvent().eventId("add_friend"));
        PushPermissionTipManager.checkToShowPushDialog(PushPermissionTipManager.Source.ADD_FRIEND);
    }

    /**
     * Sends the chat-page-shown message; for guests it goes at once with no payload, otherwise it
     * carries the normal-session unread count and waits for the KVO environment when needed. If
     * the IM module data is missing, nothing is sent.
     */
    private void checkToShowPushDialog() {
        Message msg = Message.obtain();
        msg.what = ImBaseMsgDef.ON_CHAT_PAGE_SHOW;
        if (AccountUtil.isLoginByGuest()) {
            MsgDispatcher.getInstance().sendMessage(msg);
            return;
        }
        Runnable runnable = () -> {
            ImModuleData data = KvoModuleManager.getModuleData(ImModule.class);
            if (null != data) {
                msg.obj = data.mNormalSessionUnread.getCount();
                MsgDispatcher.getInstance().sendMessage(msg);
            }
        };
        if (KvoModuleManager.isKvoInitEnved()) {
            runnable.run();
        } else {
            KvoModuleManager.addInitEnvCallback(runnable::run);
        }
    }

    @Override
    public void onWindowAttach() {
        super.onWindowAttach();
        mShowSuggestFriend.set(readShowSuggestFriend());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowing) {
            resetContactState();
        }
    }

    /**
     * Users with a null entry or ver of 0 are skipped, and each kept one becomes a Facebook-tagged
     * SearchFriend with fromType 3. A null or empty result posts nothing, so the previous
     * suggestions remain.
     */
    private void handleFacebookFriendList() {
        IFBService service = getService().getService(IFBService.class);
        service.getFBFriendListWithoutContacts(new OnGetFbFriendWithoutContactCallback() {

            @Override
            public void onGetFriendListUids(List<Long> uids) {
            }

            @Override
            public void onGetFbFriendSuccess(List<UserInfoKS> userInfos, List<Long> uids) {
                MLog.info(TAG, "get facebook friendlist success, size is " + (userInfos != null ? userInfos.size() : 0));
                if (userInfos != null && !userInfos.isEmpty()) {
                    List<SearchFriend> friends = new ArrayList<>();
                    for (UserInfoKS userInfo : userInfos) {
                        if (userInfo != null && userInfo.ver != 0) {
                            SearchFriend searchFriend = new SearchFriend();
                            searchFriend.setAvatarUrl(userInfo.avatar);
                            searchFriend.setName(userInfo.nick);
                            searchFriend.setUid(userInfo.uid);
                            searchFriend.setFacebookTag(true);
                            searchFriend.setAddress(userInfo.lastLoginLocation);
                            searchFriend.setSex(userInfo.sex);
                            searchFriend.setFromType(3);
                            friends.add(searchFriend);
                        }
                    }
                    mSuggestedFbFriends.postValue(friends);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 101 moves the Facebook state to FB_EXPIRED, which through the mFbState
                // observer clears the suggested list; any other code shows an error toast.
                if (code == 101) {
                    mFbState.postValue(FB_EXPIRED);
                } else {
                    YYTaskExecutor.postToMainThread(() -> {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.tips_get_facebook_friend_error), Toast.LENGTH_SHORT);
                    });
                    MLog.info(TAG, "handleFacebookFriendList error code =%d,msg=%s", code, msg);
                }
            }
        });
    }

    @Override
    protected void resetWhenLogout() {
        super.resetWhenLogout();
        MLog.info(TAG, "resetWhenLogout");
        mChatSessionList.setValue(new ArrayList<ChatSession>());
        mSuggestedFbFriends.setValue(new ArrayList<SearchFriend>());
        mFbFriends.setValue(new ArrayList<SearchFriend>());
        mFbState.setValue(FB_BLOCK);
        mZaloState.setValue(ZALO_BLOCK);
        mSessionState.setValue(SESSION_EMPTY);
    }

    @Override
    public void onWindowShow() {
        super.onWindowShow();
        isShowing = true;
        checkToShowPushDialog();
        checkZaloAuthStatus();
        checkFacebookAuthStatus();
        checkContactPermission();
    }

    @Override
    public void onWindowHide() {
        super.onWindowHide();
        isShowing = false;
        if (mFacebookState != null) {
            Kvo.removeKvoBinding(this.mFacebookState, this, "onFacebookPermissionChange");
        }
        if (mZaloCheckStatus != null) {
            Kvo.removeKvoBinding(this.mZaloCheckStatus, this, "onZaloPermissionChange");
        }
    }

    /**
     * check status for facebook auth and kvo
     */
    private void checkFacebookAuthStatus() {
        KvoSource data = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
        if (data instanceof PlatformPermissionModuleData) {
            mFacebookState = ((PlatformPermissionModuleData) data).facebookState;
            Kvo.removeKvoBinding(this.mFacebookState, this, "onFacebookPermissionChange");
            Kvo.addKvoBinding(this.mFacebookState, this, "onFacebookPermissionChange");
            checkFacebookPermission();
        }
    }

    private void checkZaloAuthStatus() {
        KvoSource data = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
        if (data instanceof PlatformPermissionModuleData) {
            mZaloCheckStatus = ((PlatformPermissionModuleData) data).zaloState;
            Kvo.removeKvoBinding(this.mZaloCheckStatus, this, "onZaloPermissionChange");
            Kvo.addKvoBinding(this.mZaloCheckStatus, this, "onZaloPermissionChange");
            checkZaloPermission();
        }
    }

    /*
     * check permission
     */
    private void checkFacebookPermission() {
        // Passes the currently held permission value to the module, which re-checks it; nothing
        // happens before checkFacebookAuthStatus has found the module data.
        if (null != mFacebookState) {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.facebookPermission(mFacebookState.permissionState);
        }
    }

    private void checkZaloPermission() {
        if (null != mZaloCheckStatus) {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.zaloPermission(mZaloCheckStatus.permissionState);
        }
    }

    /**
     * UNCHECK results are ignored, so the previous Facebook state stays until a real result
     * arrives; EXPIRE, UNAUTH and AUTH map to their FB_ states and anything else to FB_BLOCK.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onFacebookPermissionChange(KvoEventIntent intent) {
        if (null != mFacebookState && mFacebookState.permissionState != CheckStatus.UNCHECK) {
            MLog.info(TAG, "onFacebookPermissionChange state: %s", mFacebookState.permissionState);
            if (mFacebookState.permissionState == CheckStatus.EXPIRE) {
                mFbState.setValue(FB_EXPIRED);
            } else if (mFacebookState.permissionState == CheckStatus.UNAUTH) {
                mFbState.setValue(FB_UNBIND);
            } else if (mFacebookState.permissionState == CheckStatus.AUTH) {
                mFbState.setValue(FB_BINDED);
            } else {
                mFbState.setValue(FB_BLOCK);
            }
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onZaloPermissionChange(KvoEventIntent intent) {
        if (null != mZaloCheckStatus && mZaloCheckStatus.permissionState != CheckStatus.UNCHECK) {
            MLog.info(TAG, "onZaloPermissionChange state: %s", mZaloCheckStatus.permissionState);
            if (mZaloCheckStatus.permissionState == CheckStatus.UNAUTH) {
                mZaloState.setValue(ZALO_UNAUTHORIZED);
            } else if (mZaloCheckStatus.permissionState == CheckStatus.AUTH) {
                mZaloState.setValue(ZALO_AUTHORIZED);
            } else {
                mZaloState.setValue(ZALO_BLOCK);
            }
        }
    }


    /**
     * The callback is stored even when no bind starts; a bind starts only for logged-in, non-guest
     * users whose Facebook permission is UNAUTH, and results come back through
     * mBindThirdPartyAccountCallBack.
     */
    public void goToBindFacebook(IBindFbCallback cb) {
        mBindFbCallback = cb;
        if (null == mFacebookState) {
            return;
        }
        if (!AccountUtil.isLoginByGuest() && mFacebookState.permissionState == CheckStatus.UNAUTH) {
            PlatformPermissionModule module = KvoModuleManager.getModule(PlatformPermissionModule.class);
            module.bindFacebook(mBindThirdPartyAccountCallBack);
        }
    }

    private void checkContactPermission() {
        if (this.getAty() != null) {
            ContactUtils.hasContactPermission(getAty(), new ContactUtils.IContactPermissionCheckCallBack() {
                @Override
                public void onHasContactPermissionCallBack(final boolean contactPermission) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mContactState != null) {
                                mContactState.setValue(contactPermission ? CONTACT_PERMISSION_OPEN : CONTACT_PERMISSION_CLOSED);
                            }
                        }
                    });

                }
            });

        }
    }

    /**
     * The write runs on the queue executor with no delay, and is skipped when the database box for
     * the current user is null.
     */
    public void updateDBItem(ChatSession session) {
        mQueueTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MyBox<ChatSessionDBBean> box = getService().getService(IDBService.class).boxForCurUser(ChatSessionDBBean.class);
                if (box != null) {
                    box.updateItem(session.getDBBean(), true);
                }
            }
        }, 0);
    }


    /**
     * true :可以展示,false:不展示
     *
     */
    private boolean readShowSuggestFriend() {
        // A stored time of 0 or one already passed means show; closing at time T stores T plus
        // 86400000, so the list stays folded until then.
        mLastCloseSuggestFriendDate = AccountUtil.getAccountSetting().getLong(KEY_NEXT_OPENDATE, 0);
        if (mLastCloseSuggestFriendDate <= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hiding sets the reopen time to 24 hours from now and showing resets it to 0; the value is
     * written only when it changed, so showing again while already at 0 writes nothing.
     */
    private void updateShowSuggestFriendDate(boolean show) {
        long oldDate = mLastCloseSuggestFriendDate;
        if (!show) {
            mLastCloseSuggestFriendDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000; //24 hour
        } else {
            mLastCloseSuggestFriendDate = 0;
        }
        if (oldDate != mLastCloseSuggestFriendDate) {
            writeShowSuggestFriend();
        }
    }

    private void writeShowSuggestFriend() {
        SharedPreferences.Editor editor = AccountUtil.getAccountSetting().edit();
        editor.putLong(KEY_NEXT_OPENDATE, mLastCloseSuggestFriendDate);
        editor.apply();
    }
}
