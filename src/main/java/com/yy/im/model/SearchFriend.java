/*
 * Data-binding model for one row in the friend-search results, filled from JSON through Gson,
 * whose keys nick, avatar, city, sex, uid, vid and birthday map onto the fields. Most setters
 * store the value and call notifyPropertyChanged with the matching BR id so that bound views
 * refresh. fromType and isFromIm have neither @Bindable nor a notify call, so views do not refresh
 * when they change. viewState chooses which action button or tag the row shows. Through KVO events
 * it is derived from an attached RelationInfo, while name and avatar follow nick and avatar
 * changes from UserInfoKS.
 */
package com.yy.im.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.im.base.ISearchFriend;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.im.BR;
import com.yy.im.ui.adapter.IViewType;

/**
 * @ClassName SearchFriend
 * @Description 搜索好友
 */
@DontProguardClass
public class SearchFriend extends BaseObservable implements IViewType, ISearchFriend {

    KvoBinder binder = new KvoBinder(this);

    @SerializedName("nick")
    private String name;
    @SerializedName("avatar")
    private String avatarUrl;
    @SerializedName("city")
    private String address;
    @SerializedName("sex")
    private int sex;
    @SerializedName("uid")
    private long uid;

    @SerializedName("vid")
    private long vid;

    @SerializedName("birthday")
    private String birthday;
    /**
     * Fields with no SerializedName use their own field names as Gson keys.
     */
    private String distance;   //距离
    private String contactNick;  //联系人昵称
    private boolean facebookTag;  //facebook标签

    private String from;


    /**
     * Values for viewState. The relation handler below sets only ADDABLE, ADDING and
     * SHOW_FRIEND_TAG, so any other state comes from callers.
     */
    public static final int STATE_ADDABLE = 0;
    public static final int STATE_ADDING = 1;
    public static final int STATE_INVITABLE = 2;
    public static final int STATE_INVITED = 3;
    public static final int STATE_ADD_MORE = 4;
    public static final int STATE_SHOW_FRIEND_TAG = 5;
    public static final int STATE_HIDE_FUNC_BTN = 6;

    /**
     * Values for fromTag, which records the source a result came from.
     */
    public static final int NONE_TAG = 0;
    public static final int FACEBOOK_TAG = 1;
    public static final int CONTACT_TAG = 2;
    public static final int NEARBY_TAG = 3;

    /**
     * Every row starts addable until a caller or a relation event changes it.
     */
    private int viewState = STATE_ADDABLE;
    private int fromTag;//标签来源

    private int fromType; // 添加好友来源方式
    /**
     * Left out of Gson in both directions and kept out of Java serialization as well, so a
     * relation is present only after setRelation.
     */
    @Expose(serialize = false, deserialize = false)
    private transient RelationInfo relation; //关注状态
    private boolean isFromIm = false;

    public SearchFriend() {
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        notifyPropertyChanged(BR.avatarUrl);
    }

    @Bindable
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        notifyPropertyChanged(BR.address);
    }

    @Bindable
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        notifyPropertyChanged(BR.sex);
    }

    @Bindable
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
        notifyPropertyChanged(BR.uid);
    }

    @Bindable
    public boolean isFacebookTag() {
        return facebookTag;
    }

    public void setFacebookTag(boolean facebookTag) {
        this.facebookTag = facebookTag;
        notifyPropertyChanged(BR.facebookTag);
    }

    @Bindable
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
        notifyPropertyChanged(BR.from);
    }

    @Bindable
    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
        notifyPropertyChanged(BR.viewState);
    }

    /**
     * Returns the same view type, 0, for every search result.
     */
    @Override
    public int getListViewType() {
        return 0;
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * No change notification, so a bound view does not see a new fromType until it rebinds.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Bindable
    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
        notifyPropertyChanged(BR.vid);
    }

    @Bindable
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        notifyPropertyChanged(BR.birthday);
    }

    @Bindable
    public int getFromTag() {
        return fromTag;
    }

    public void setFromTag(int fromTag) {
        this.fromTag = fromTag;
        notifyPropertyChanged(BR.fromTag);
    }

    @Bindable
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
        notifyPropertyChanged(BR.distance);
    }

    @Bindable
    public String getContactNick() {
        return contactNick;
    }

    public void setContactNick(String contactNick) {
        this.contactNick = contactNick;
        notifyPropertyChanged(BR.contactNick);
    }

    public RelationInfo getRelation() {
        return relation;
    }

    /**
     * Stores the relation and binds it through Kvo.autoBindingTo, so the annotated handler in this
     * class receives its relation events and can update viewState.
     */
    public void setRelation(RelationInfo mRelation) {
        this.relation = mRelation;
        Kvo.autoBindingTo(relation, this);
    }

    @KvoMethodAnnotation(name = "relation", sourceClass = RelationInfo.class, thread = 1)
    public void onStateEvent(KvoEventIntent event) {
        // Follow is checked first, so a relation that is both followed and a friend shows ADDING,
        // and the friend tag appears only when not followed.
        if (relation.isFollow()) {
            setViewState(SearchFriend.STATE_ADDING);
        } else if (relation.isFriend()) {
            setViewState(SearchFriend.STATE_SHOW_FRIEND_TAG);
        } else {
            setViewState(SearchFriend.STATE_ADDABLE);
        }
    }

    @KvoMethodAnnotation(name = "nick", sourceClass = UserInfoKS.class)
    public void onNameEvent(KvoEventIntent event) {
        // A missing new nick becomes an empty name rather than null, and setName notifies bound
        // views.
        setName(event.caseNewValue(""));
    }

    @KvoMethodAnnotation(name = "avatar", sourceClass = UserInfoKS.class)
    public void onViewEvent(KvoEventIntent event) {
        // A missing avatar likewise becomes an empty URL.
        setAvatarUrl(event.caseNewValue(""));
    }

    public boolean isFromIm() {
        return isFromIm;
    }

    /**
     * Plain flag with no binding notification.
     */
    public void setFromIm(boolean fromIm) {
        isFromIm = fromIm;
    }
}
