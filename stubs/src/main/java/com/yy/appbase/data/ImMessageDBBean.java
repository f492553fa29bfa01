// Stand-in for the app's stored chat message record.
package com.yy.appbase.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ImMessageDBBean implements DBBean {
    private long mId;
    private long mMsgId;
    private String mSessionId;
    private long mUid;
    private long mToUserId;
    private String mToUserName;
    private String mToUserHeader;
    private String mContent;
    private int mContentType;
    private int mMsgType;
    private int mChatType;
    private int mFromType;
    private int mSource;
    private int mStatus;
    private boolean mSendByMe;
    private boolean mRead;
    private long mSendTime;
    private long mClientSendTime;
    private String mSerial;
    private String mReserve1;
    private String mReserve2;
    private String mReserve3;
    private String mReserve4;
    private String mReserve5;
    private int mReserveInt1;
    private String mExtra;
    private Object mExtObj;
    private String mImageUrl;
    private String mJumpUrl;
    private int mJumpType;
    private String mGameId;
    private String mRoomeId;
    private String mTag;
    private int mStrategyType;
    private int mNewGuideStrategyType;
    private String mPostId;
    private int mPostType;
    private long mPostTime;
    private String mPostContent;
    private String mPostImage;
    private int mPostImgCount;
    private boolean mPostLiked;
    private boolean mSameCity;
    private String mViolatingMsg;
    private String mChannelId;
    private int mBindType;
    private String mAgainstDesc;
    private String mAgainstSource;
    private long mDiamondNum;
    private String mGpOrderId;
    private String mOrderId;
    private int mOrderState;
    private long mOrderTime;
    private double mPrice;
    private String mSrcCurrencySymbol;
    private String mReportContent;
    private String mReportNick;
    private String mReportNote;
    private String mReportReason;
    private long mReportTime;
    private String mReportTitle;
    private String mFamilyName;
    private int mFamilyLevel;
    private int mMemberCount;
    private int mMemberLimit;

    /** A field-by-field copy; the copy keeps the store id, so saving it updates the same record. */
    public static ImMessageDBBean copy(ImMessageDBBean src) {
        ImMessageDBBean b = new ImMessageDBBean();
        for (Field f : ImMessageDBBean.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                f.set(b, f.get(src));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return b;
    }

    @Override
    public String toString() {
        return "ImMessageDBBean{id=" + mId + ", msgId=" + mMsgId + ", session=" + mSessionId
                + ", type=" + mMsgType + ", content=" + mContent + "}";
    }

    /** The post's creator avatar: no row reads it, so it is not kept. */
    public void setpostCreatorAvatar(String avatar) {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public long getToUserId() {
        return mToUserId;
    }

    public void setToUserId(long toUserId) {
        mToUserId = toUserId;
    }

    public String getToUserName() {
        return mToUserName;
    }

    public void setToUserName(String toUserName) {
        mToUserName = toUserName;
    }

    public String getToUserHeader() {
        return mToUserHeader;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public int getFromType() {
        return mFromType;
    }

    public void setFromType(int fromType) {
        mFromType = fromType;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public boolean isSendByMe() {
        return mSendByMe;
    }

    public void setSendByMe(boolean sendByMe) {
        mSendByMe = sendByMe;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public long getSendTime() {
        return mSendTime;
    }

    public void setSendTime(long sendTime) {
        mSendTime = sendTime;
    }

    public long getClientSendTime() {
        return mClientSendTime;
    }

    public void setClientSendTime(long clientSendTime) {
        mClientSendTime = clientSendTime;
    }

    public String getSerial() {
        return mSerial;
    }

    public void setSerial(String serial) {
        mSerial = serial;
    }

    public String getReserve1() {
        return mReserve1;
    }

    public void setReserve1(String reserve1) {
        mReserve1 = reserve1;
    }

    public String getReserve2() {
        return mReserve2;
    }

    public void setReserve2(String reserve2) {
        mReserve2 = reserve2;
    }

    public String getReserve3() {
        return mReserve3;
    }

    public void setReserve3(String reserve3) {
        mReserve3 = reserve3;
    }

    public String getReserve4() {
        return mReserve4;
    }

    public void setReserve4(String reserve4) {
        mReserve4 = reserve4;
    }

    public String getReserve5() {
        return mReserve5;
    }

    public void setReserve5(String reserve5) {
        mReserve5 = reserve5;
    }

    public int getReserveInt1() {
        return mReserveInt1;
    }

    public void setReserveInt1(int reserveInt1) {
        mReserveInt1 = reserveInt1;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public Object getExtObj() {
        return mExtObj;
    }

    public void setExtObj(Object extObj) {
        mExtObj = extObj;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public int getJumpType() {
        return mJumpType;
    }

    public void setJumpType(int jumpType) {
        mJumpType = jumpType;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public String getRoomeId() {
        return mRoomeId;
    }

    public void setRoomeId(String roomeId) {
        mRoomeId = roomeId;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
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

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public int getPostType() {
        return mPostType;
    }

    public void setPostType(int postType) {
        mPostType = postType;
    }

    public long getPostTime() {
        return mPostTime;
    }

    public void setPostTime(long postTime) {
        mPostTime = postTime;
    }

    public String getPostContent() {
        return mPostContent;
    }

    public void setPostContent(String postContent) {
        mPostContent = postContent;
    }

    public String getPostImage() {
        return mPostImage;
    }

    public void setPostImage(String postImage) {
        mPostImage = postImage;
    }

    public int getPostImgCount() {
        return mPostImgCount;
    }

    public void setPostImgCount(int postImgCount) {
        mPostImgCount = postImgCount;
    }

    public boolean isPostLiked() {
        return mPostLiked;
    }

    public void setPostLiked(boolean postLiked) {
        mPostLiked = postLiked;
    }

    public boolean isSameCity() {
        return mSameCity;
    }

    public String getViolatingMsg() {
        return mViolatingMsg;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public int getBindType() {
        return mBindType;
    }

    public String getAgainstDesc() {
        return mAgainstDesc;
    }

    public String getAgainstSource() {
        return mAgainstSource;
    }

    public long getDiamondNum() {
        return mDiamondNum;
    }

    public String getGpOrderId() {
        return mGpOrderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getOrderState() {
        return mOrderState;
    }

    public long getOrderTime() {
        return mOrderTime;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getSrcCurrencySymbol() {
        return mSrcCurrencySymbol;
    }

    public String getReportContent() {
        return mReportContent;
    }

    public String getReportNick() {
        return mReportNick;
    }

    public String getReportNote() {
        return mReportNote;
    }

    public String getReportReason() {
        return mReportReason;
    }

    public long getReportTime() {
        return mReportTime;
    }

    public String getReportTitle() {
        return mReportTitle;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public int getFamilyLevel() {
        return mFamilyLevel;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public int getMemberLimit() {
        return mMemberLimit;
    }

    /** Name of the room a room invite is to. */
    private String mRoomName;

    public String getRoomName() {
        return mRoomName;
    }

    /** Password token of the invited room. */
    private String mRoomPwdToken;

    public String getRoomPwdToken() {
        return mRoomPwdToken;
    }

    /** Where the room invite came from. */
    private String mRoomSource;

    public String getRoomSource() {
        return mRoomSource;
    }

    /** Sender's "lat_lng" for same-city messages. */
    private String mSameCityLatLng;

    public String getSameCityLatLng() {
        return mSameCityLatLng;
    }

    /** Id of the role invite a channel share carries. */
    private String mSetId;

    public String getSetId() {
        return mSetId;
    }

    public void setSetId(String setId) {
        mSetId = setId;
    }

    /** Formatted text a row shows (not stored). */
    private transient CharSequence mSpannableString;

    public CharSequence getSpannableString() {
        return mSpannableString;
    }

    /** Width and height of a picture message, from its "w:h" in reserve1; null when unknown. */
    public int[] getImageSize() {
        String wh = getReserve1();
        if (mContentType != 2 || wh == null || !wh.contains(":")) {
            return null;
        }
        String[] parts = wh.split(":");
        try {
            int w = Integer.parseInt(parts[0].trim());
            int h = Integer.parseInt(parts[1].trim());
            return w > 0 && h > 0 ? new int[]{w, h} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
