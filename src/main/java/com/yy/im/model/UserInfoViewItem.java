package com.yy.im.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.relation.base.friend.data.FriendInfo;
import com.yy.im.BR;

/**
 * A user row of the contacts list: a friend, or a fixed account such as the public chat room.
 */
public class UserInfoViewItem extends BaseObservable implements IContact {
    /**
     * View type 0, the user row among the contact rows (1, 4, 5, 6).
     */
    public static final int VIEW_TYPE = 0;

    private final long mUid;
    private final String mNick;
    private String mAvatarUrl = "";
    private int mSex;
    private String mBirthday = "";
    private String mCity = "";
    /** The user's bbs medal icon; the user info here carries none. */
    private String mBbsLogo = "";
    private boolean mIsNew;
    private UserOnlineDBBean mUserOnlineDBBean;

    /** A fixed account shown by uid and name. */
    public UserInfoViewItem(long uid, String nick) {
        mUid = uid;
        // A null nick becomes empty; avatar, birthday and city keep their empty defaults.
        mNick = nick == null ? "" : nick;
    }

    /** A friend, from the relation service's friend info. */
    public UserInfoViewItem(FriendInfo friendInfo) {
        mUid = friendInfo.getUid();
        mIsNew = friendInfo.isNew();
        UserInfoKS info = friendInfo.getUserInfo();
        // Without user info, only the uid and the new flag are set and every text stays empty.
        if (info != null) {
            // Null texts become empty; with no setters, these getters never return null.
            mNick = info.nick == null ? "" : info.nick;
            mAvatarUrl = info.avatar == null ? "" : info.avatar;
            mSex = info.sex;
            mBirthday = info.birthday == null ? "" : info.birthday;
            mCity = info.city == null ? "" : info.city;
        } else {
            mNick = "";
        }
    }

    @Bindable
    public long getUid() {
        return mUid;
    }

    @Bindable
    public String getNick() {
        return mNick;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public int getSex() {
        return mSex;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getCity() {
        return mCity;
    }

    public String getBbsLogo() {
        return mBbsLogo;
    }

    /** Became a friend recently (not yet seen in the list). */
    public boolean isNew() {
        return mIsNew;
    }

    @Bindable
    public UserOnlineDBBean getUserOnlineDBBean() {
        return mUserOnlineDBBean;
    }

    public void setUserOnlineDBBean(UserOnlineDBBean userOnlineDBBean) {
        mUserOnlineDBBean = userOnlineDBBean;
        // Tells data binding the online state changed so the row redraws it; no other field can
        // change after construction.
        notifyPropertyChanged(BR.userOnlineDBBean);
    }

    @Override
    public int getListViewType() {
        return VIEW_TYPE;
    }
}
