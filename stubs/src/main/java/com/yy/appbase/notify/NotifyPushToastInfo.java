// Stand-in for the app's in-app push toast.
package com.yy.appbase.notify;

import com.yy.appbase.service.home.PageType;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Serializable, so it is carried in the Bundle of MSG_SHOW_NOTIFY_TOAST. */
public class NotifyPushToastInfo implements Serializable {
    private int mPushType;
    private String mPushTittle;
    private String mPushContent;
    private String mImgUrl;
    private int mImgResId;
    private int mSex;
    private String mButtonText;
    private int mJumpType;
    private String mJumpUri;
    private long mTargetUid;
    private int mSource;
    private int mTextShowType;
    private String mExtraString1;
    private String mExtraString2;
    private int mPropsCount;

    /** Extra values by key. */
    private final Map<String, Object> mExt = new HashMap<>();
    /** Window types, window names and home tabs the toast must not show over. */
    private final Set<Integer> mShieldTypes = new HashSet<>();
    private final Set<String> mShieldNames = new HashSet<>();
    private final Set<PageType> mShieldTabs = new HashSet<>();

    public Object getExt(String key, Object defaultValue) {
        Object v = mExt.get(key);
        return v == null ? defaultValue : v;
    }

    public boolean shield(int windowType) {
        return mShieldTypes.contains(windowType);
    }

    public boolean shield(String windowName) {
        return windowName != null && mShieldNames.contains(windowName);
    }

    public boolean shieldHomeTab(PageType tab) {
        return mShieldTabs.contains(tab);
    }

    public int getPushType() {
        return mPushType;
    }

    public String getPushTittle() {
        return mPushTittle;
    }

    public void setPushTittle(String pushTittle) {
        mPushTittle = pushTittle;
    }

    public String getPushContent() {
        return mPushContent;
    }

    public void setPushContent(String pushContent) {
        mPushContent = pushContent;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    public int getJumpType() {
        return mJumpType;
    }

    public void setJumpType(int jumpType) {
        mJumpType = jumpType;
    }

    public String getJumpUri() {
        return mJumpUri;
    }

    public long getTargetUid() {
        return mTargetUid;
    }

    public void setTargetUid(long targetUid) {
        mTargetUid = targetUid;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public int getTextShowType() {
        return mTextShowType;
    }

    public String getExtraString1() {
        return mExtraString1;
    }

    public String getExtraString2() {
        return mExtraString2;
    }

    public int getPropsCount() {
        return mPropsCount;
    }

}
