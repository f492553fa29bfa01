/*
 * A session carries two kinds of state: identity and list state (type, id, uid, unread, expiry,
 * stick-top), and display fields that the subclass's initial() fills in. Setters that call
 * notifyChange make the row rebind; the plain ones, such as title, time, avatar and bold, only
 * reach the screen through update()'s final notifyChange or through a later notifying call. The
 * unread count and the new flag notify only when their value actually changes.
 */
package com.yy.im.model;

import androidx.databinding.BaseObservable;

import com.yy.appbase.data.ChatSessionDBBean;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.im.base.IChatSession;
import com.yy.im.ui.adapter.IViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the session lists, built from its last message: initial() fills the display fields
 * from getLastMessage() when the session is made and on each update. The type is also the row's
 * view type. Rows bind it as "data" and rebind on notifyChange().
 */
public abstract class ChatSession<T> extends BaseObservable implements IViewType, IChatSession {
    /**
     * Fixed at construction and also returned as the list view type, so each subclass number must
     * match a row layout: 9 is a channel, 10 is the ad row and 11 is post notices.
     */
    private final int mType;
    private T mLastMessage;
    /**
     * Defaults to empty, so a subclass that never sets an id stores "" in getDBBean.
     */
    private String mSessionId = "";
    private long mUid;
    private int mUnReadCounts;
    /** 0: the unread count is shown; 1: only a red point (notifications off). */
    private int mUnReadType;
    private boolean mStrangerChat;
    private String mSessionFrom = "0";
    /** Time after which the session is no longer listed, 0 for never. */
    private long mExpiredTime;
    private long mCanShowDuring;
    private CharSequence mTitle = "";
    private CharSequence mSubTitle = "";
    /** Time of the last message in ms; the row shows it as a relative time. */
    private long mTimeStr;
    private boolean mTitleBold;
    private int mAvatarType;
    private int mDefaultAvatar;
    private int mBgColor;
    private List<String> mAvatarUrls = new ArrayList<>();
    private boolean mIsNew;
    private boolean mRemoveSelected;
    private boolean mStickTop;
    private String mOfflineTime = "";
    private String mDistance = "";
    private UserOnlineDBBean mUserOnlineDBBean;

    public ChatSession(int type, T lastMessage) {
        mType = type;
        mLastMessage = lastMessage;
        // initial() runs inside this constructor, before the subclass's field initializers and
        // constructor body. It can therefore rely only on getLastMessage and the fields set here,
        // because subclass fields still hold Java defaults at that point.
        initial();
    }

    /** Fills the display fields from the last message. */
    public abstract void initial();

    /** A newer message of this session. */
    public void update(T lastMessage) {
        mLastMessage = lastMessage;
        initial();
        // initial's own setters may already have notified, but this extra call makes sure changes
        // from non-notifying setters reach the row.
        notifyChange();
    }

    public T getLastMessage() {
        return mLastMessage;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int getListViewType() {
        return mType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public int getUnReadCounts() {
        return mUnReadCounts;
    }

    public void setUnReadCounts(int unReadCounts) {
        // Writing the same value is a no-op and triggers no rebind.
        if (mUnReadCounts != unReadCounts) {
            mUnReadCounts = unReadCounts;
            notifyChange();
        }
    }

    public int getUnReadType() {
        return mUnReadType;
    }

    public void setUnReadType(int unReadType) {
        // Unlike the unread count, this notifies even when the value has not changed.
        mUnReadType = unReadType;
        notifyChange();
    }

    public boolean isStrangerChat() {
        return mStrangerChat;
    }

    public void setStrangerChat(boolean strangerChat) {
        mStrangerChat = strangerChat;
    }

    public String getSessionFrom() {
        return mSessionFrom;
    }

    public void setSessionFrom(String sessionFrom) {
        mSessionFrom = sessionFrom;
    }

    public long getExpiredTime() {
        return mExpiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        mExpiredTime = expiredTime;
    }

    public boolean isExpired() {
        // Example: with an expiry of 1000 and a current time of 1001, the session is expired. An
        // expiry of 0 or below never expires.
        return mExpiredTime > 0 && System.currentTimeMillis() > mExpiredTime;
    }

    /** How long the session stays listed once opened (see setExpiredTime). */
    public long getCanShowDuring() {
        return mCanShowDuring;
    }

    public void setCanShowDuring(long canShowDuring) {
        mCanShowDuring = canShowDuring;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle = subTitle;
        // The subtitle notifies on every set, unlike the title.
        notifyChange();
    }

    public long getTimeStr() {
        return mTimeStr;
    }

    public void setTimeStr(long timeStr) {
        mTimeStr = timeStr;
    }

    public boolean getTitleBold() {
        return mTitleBold;
    }

    public void setTitleBold(boolean titleBold) {
        mTitleBold = titleBold;
    }

    public int getAvatarType() {
        return mAvatarType;
    }

    public void setAvatarType(int avatarType) {
        mAvatarType = avatarType;
    }

    public int getDefaultAvatar() {
        return mDefaultAvatar;
    }

    public void setDefaultAvatar(int defaultAvatar) {
        mDefaultAvatar = defaultAvatar;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public List<String> getAvatarUrls() {
        return mAvatarUrls;
    }

    public void setAvatarUrls(List<String> avatarUrls) {
        mAvatarUrls = avatarUrls;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setIsNew(boolean isNew) {
        if (mIsNew != isNew) {
            mIsNew = isNew;
            notifyChange();
        }
    }

    public boolean getRemoveSelected() {
        return mRemoveSelected;
    }

    public void setRemoveSelected(boolean removeSelected) {
        mRemoveSelected = removeSelected;
        notifyChange();
    }

    public boolean isStickTop() {
        return mStickTop;
    }

    public void setStickTop(boolean stickTop) {
        mStickTop = stickTop;
    }

    public String getOfflineTime() {
        return mOfflineTime;
    }

    public void setOfflineTime(String offlineTime) {
        mOfflineTime = offlineTime;
        notifyChange();
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
        notifyChange();
    }

    public UserOnlineDBBean getUserOnlineDBBean() {
        return mUserOnlineDBBean;
    }

    public void setUserOnlineDBBean(UserOnlineDBBean userOnlineDBBean) {
        mUserOnlineDBBean = userOnlineDBBean;
    }

    /** The cached info of the session's user, or null. */
    public UserInfoKS getUserInfo() {
        IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
        // A uid of 0 or below returns null without asking the service.
        return service == null || mUid <= 0 ? null : service.getUserInfo(mUid);
    }

    /** The stored form of the session. */
    public ChatSessionDBBean getDBBean() {
        ChatSessionDBBean bean = new ChatSessionDBBean();
        // Only the session id is copied; the other bean fields keep their defaults.
        bean.setSessionId(mSessionId);
        return bean;
    }
}
