package com.yy.im.model;

import androidx.annotation.NonNull;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.im.R;
import com.yy.im.viewmodel.ChatSessionViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat with another user: titled with the peer's nick and avatar, counting the
 * peer's messages as unread unless that chat is open.
 */
public class SingleChatSession extends ChatSession<ImMessageDBBean> {
    private int mStrategyType;
    private int mNewGuideStrategyType;
    /**
     * The callback of the latest bindData call is the one the profile answer reports to.
     */
    private ISingleChatDataChange mDataChange;

    public SingleChatSession(ImMessageDBBean msg) {
        super(0, msg);
    }

    @Override
    public void initial() {
        ImMessageDBBean msg = getLastMessage();
        setSessionId(msg.getSessionId());
        long uid = getTargetUid();
        setUid(uid);
        setAvatarType(1);
        setDefaultAvatar(R.drawable.icon_avatar_default_male);
        // Pictures (content type 2) and voice (message type 41) show a tag instead of their
        // content.
        if (msg.getContentType() == 2) {
            setSubTitle(ResourceUtils.getString(R.string.img_tag));
        } else if (msg.getMsgType() == 41) {
            // A voice message's content is the recording's address.
            setSubTitle(ResourceUtils.getString(R.string.voice_tag));
        } else {
            setSubTitle(EmojiManager.INSTANCE.getExpressionString(msg.getContent()));
        }
        setTimeStr(msg.getSendTime());
        // fillUser reads getUid, so setUid must run before it.
        fillUser();
        // A peer's message adds one unread unless its chat is open; an extObj of true is a local
        // tip that never counts.
        if (ChatSessionViewModel.mCurrentChatUid == uid) {
            setUnReadCounts(0);
        } else if (!msg.isSendByMe() && !Boolean.TRUE.equals(msg.getExtObj())) {
            setUnReadCounts(getUnReadCounts() + 1);
        }
    }

    /** Title and avatar from the peer's cached profile, or the message's name until it loads. */
    private boolean fillUser() {
        IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
        UserInfoKS info = service == null ? null : service.getUserInfo(getUid());
        // A profile with ver 0 counts as not loaded: the message's name is shown and bindData asks
        // the server again.
        boolean loaded = info != null && info.ver > 0;
        String name = loaded ? info.nick : getLastMessage().getToUserName();
        // A null or empty name falls back to the uid as text, e.g. "12345".
        setTitle(name == null || name.isEmpty() ? String.valueOf(getUid()) : name);
        List<String> urls = new ArrayList<>();
        if (loaded && info.avatar != null && !info.avatar.isEmpty()) {
            urls.add(info.avatar);
        }
        setAvatarUrls(urls);
        return loaded;
    }

    /** The other user of the chat. */
    public long getTargetUid() {
        ImMessageDBBean msg = getLastMessage();
        return msg.isSendByMe() ? msg.getToUserId() : msg.getUid();
    }

    /**
     * Loads the peer's profile when it is not cached yet, and tells callback once the title and
     * avatar changed.
     */
    public void bindData(ISingleChatDataChange callback) {
        mDataChange = callback;
        IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
        // Ends with no request when the profile is already cached or there is no user service.
        if (service == null || fillUser()) {
            return;
        }
        service.requestUserInfoFromServer(getUid(), new OnKSProfileListCallback() {
            @Override
            public void onUISuccess(@NonNull List<UserInfoKS> userInfoList) {
                // Notifies only when the answer left the profile loaded and a callback is set.
                if (fillUser() && mDataChange != null) {
                    notifyChange();
                    mDataChange.onSingleChatDataChange(SingleChatSession.this);
                }
            }

            @Override
            public void onError(String reason, long code) {
            }
        });
    }

    public int getStrategyType() {
        return mStrategyType;
    }

    public void setStrategyType(int strategyType) {
        mStrategyType = strategyType;
    }

    public int getNewGuideStrategyType() {
        return mNewGuideStrategyType;
    }

    public void setNewGuideStrategyType(int newGuideStrategyType) {
        mNewGuideStrategyType = newGuideStrategyType;
    }
}
